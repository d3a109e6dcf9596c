// Stand-in for Play services' task success listener, which is not part of this project.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
  void onSuccess(TResult result);
}
