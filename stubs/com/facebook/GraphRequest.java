// Stand-in for the Facebook SDK's com.facebook.GraphRequest: answers Graph requests from the
// local account of /signin-accounts.properties (facebook.* keys), no network. "me" gives the
// fields asked for in the "fields" parameter that the account has and the token's permissions
// allow (id, first_name, last_name, email, friends{...}); any other path answers an empty
// object. Like the SDK's executeAsync, the callback is posted to the main looper.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import signin.SignInAccounts;

import java.util.ArrayList;
import java.util.List;

public class GraphRequest {

    private static final String TAG = "GraphRequest";

    private final AccessToken accessToken;
    private final String graphPath;
    private final HttpMethod httpMethod;
    private final Callback callback;
    private Bundle parameters;

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters != null ? parameters : new Bundle();
        this.httpMethod = httpMethod != null ? httpMethod : HttpMethod.GET;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                if (callback != null) {
                    callback.onCompleted(response.getJSONObject(), response);
                }
            }
        });
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters != null ? parameters : new Bundle();
    }

    /**
     * Unlike the SDK, which sends the request on a background thread and returns the running task,
     * this runs the whole request on the main looper and returns nothing, so no answer comes until
     * that looper is idled.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GraphResponse response = execute();
                Log.i(TAG, httpMethod + " " + graphPath + " " + response);
                if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        });
    }

    /**
     * The HTTP method is only logged and the token string is never read: unlike the Graph API, a
     * POST or DELETE acts as a GET here, and a token is accepted by its user id alone.
     */
    private GraphResponse execute() {
        String accountId = SignInAccounts.get("facebook.id");
        if (accessToken == null) {
            return new GraphResponse(null, "Falta el token de acceso");
        }
        if (accountId == null || !accountId.equals(accessToken.getUserId())) {
            return new GraphResponse(null, "El token de acceso no es de la cuenta local");
        }
        String path = graphPath.startsWith("/") ? graphPath.substring(1) : graphPath;
        try {
            if (path.equals("me")) {
                return new GraphResponse(me(), null);
            }
            return new GraphResponse(new JSONObject(), null);
        } catch (JSONException e) {
            return new GraphResponse(null, e.getMessage());
        }
    }

    private JSONObject me() throws JSONException {
        String fields = parameters.getString("fields", "");
        String firstName = SignInAccounts.get("facebook.first_name");
        String lastName = SignInAccounts.get("facebook.last_name");
        JSONObject me = new JSONObject();
        for (String field : splitFields(fields)) {
            String name = field.contains("{") ? field.substring(0, field.indexOf('{')).trim() : field;
            switch (name) {
                case "id":
                    me.put("id", SignInAccounts.get("facebook.id"));
                    break;
                case "first_name":
                    me.putOpt("first_name", firstName);
                    break;
                case "last_name":
                    me.putOpt("last_name", lastName);
                    break;
                case "email":
                    if (accessToken.getPermissions().contains("email")) {
                        me.putOpt("email", SignInAccounts.get("facebook.email"));
                    }
                    break;
                case "friends":
                    if (accessToken.getPermissions().contains("user_friends")) {
                        String subFields = field.contains("{")
                                ? field.substring(field.indexOf('{') + 1, field.lastIndexOf('}')) : "name";
                        me.put("friends", friends(splitFields(subFields)));
                    }
                    break;
                default:
                    // the account has no value for this field, so the answer leaves it out
                    break;
            }
        }
        return me;
    }

    /**
     * Friends as the Graph answers them: {"data": [{"id": ..., <asked fields>}, ...]}. The
     * friends edge lists only friends who use the app, so every one of them is "installed".
     */
    private static JSONObject friends(List<String> fields) throws JSONException {
        JSONArray data = new JSONArray();
        String friends = SignInAccounts.get("facebook.friends");
        if (friends != null) {
            for (String friend : friends.split(",")) {
                String[] parts = friend.trim().split(":", 3);
                if (parts.length < 3) {
                    continue;
                }
                JSONObject json = new JSONObject();
                json.put("id", parts[0].trim());
                if (fields.contains("installed")) {
                    json.put("installed", true);
                }
                if (fields.contains("first_name")) {
                    json.put("first_name", parts[1].trim());
                }
                if (fields.contains("last_name")) {
                    json.put("last_name", parts[2].trim());
                }
                if (fields.contains("name")) {
                    json.put("name", fullName(parts[1].trim(), parts[2].trim()));
                }
                data.put(json);
            }
        }
        // Unlike the Graph API's list answers, this one carries no paging cursors, however many
        // friends the account has.
        JSONObject result = new JSONObject();
        result.put("data", data);
        return result;
    }

    private static String fullName(String firstName, String lastName) {
        return ((firstName != null ? firstName : "") + " " + (lastName != null ? lastName : "")).trim();
    }

    /**
     * Splits "id, first_name, friends{installed,first_name}" at the commas outside braces.
     */
    private static List<String> splitFields(String fields) {
        List<String> result = new ArrayList<>();
        int depth = 0;
        StringBuilder current = new StringBuilder();
        for (char c : fields.toCharArray()) {
            if (c == '{') {
                depth++;
            } else if (c == '}') {
                depth--;
            }
            if (c == ',' && depth == 0) {
                addField(result, current);
                current = new StringBuilder();
            } else {
                current.append(c);
            }
        }
        addField(result, current);
        return result;
    }

    private static void addField(List<String> result, StringBuilder field) {
        String trimmed = field.toString().trim();
        if (!trimmed.isEmpty()) {
            result.add(trimmed);
        }
    }
}
