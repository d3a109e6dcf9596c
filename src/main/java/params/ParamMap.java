package params;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/** The parameters of a tracking event, sent as one JSON object. */
public final class ParamMap {
  public final Map<String, Object> values = new LinkedHashMap<>();

  public String toJson() {
    return new JSONObject(values).toString();
  }
}
