// Stand-in for the Unity engine's player lifecycle callbacks, which are not part of this project.
package com.unity3d.player;

public interface IUnityPlayerLifecycleEvents {
  void onUnityPlayerUnloaded();

  void onUnityPlayerQuitted();
}
