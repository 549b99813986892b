/*
 * Turns activation data into an ActivationPayload, using the level that AuthLevel computes from
 * the same string to pick the format. Anything it cannot read gives null.
 */
package app.security;

import android.util.Base64;

import java.util.HashMap;
import java.util.Map;

public final class ActivationPayload {
  public static final String[] requiredFields = {"user_id", "session_token"};
  public static final String[] activationFields = {"activation_code"};

  public String ftApiServer;
  public String rawData;
  public String sessionToken;
  public String type;
  public String userId;

  public static ActivationPayload parse(String data) {
    AuthLevel authLevel = new AuthLevel(data);
    int level = authLevel.level;
    ActivationPayload activationPayload = null;
    Map<String, String> fields;

    // Level 1 is URL-safe Base64 of colon-separated parts: random part, user id, server, and an
    // optional port. For example, data decoding to abc:u1:host gives ft_api_server host:443, while
    // 2 or 5 parts, or a decode error, give null.
    if (level == 1) {
      try {
        String[] split = new String(Base64.decode(data.getBytes(), 8))
          .split(":");
        if (split.length == 3 || split.length == 4) {
          String port = "443";
          if (split.length == 4) port = split[3];
          fields = new HashMap<String, String>();
          fields.put("activation_code_random_part", split[0]);
          fields.put("user_id", split[1]);
          fields.put("ft_api_server", split[2] + ":" + port);
        } else {
          fields = null;
        }
      } catch (Exception e) {
        fields = null;
      }

    } else {
      fields = null;

      // Level 2 is plain user:token text and must split into exactly two parts. In u1: the
      // trailing empty token is dropped by split, so it fails.
      if (level == 2) {
        String[] parts = data.split(":");
        if (parts.length == 2) {
          fields = new HashMap<String, String>();
          fields.put("user_id", parts[0]);
          fields.put("session_token", parts[1]);
        }
      }
    }

    if (fields != null && authLevel.level != 3) {
      ActivationPayload payload = new ActivationPayload();
      // Level 1 payloads carry the server but no session token; level 2 payloads carry the token
      // but no server.
      payload.type = authLevel.level == 1 ? "enroll" : "auth";
      payload.userId = fields.get("user_id");
      payload.sessionToken = fields.get("session_token");
      payload.rawData = data;
      payload.ftApiServer = fields.get("ft_api_server");
      activationPayload = payload;
    }

    return activationPayload;
  }
}
