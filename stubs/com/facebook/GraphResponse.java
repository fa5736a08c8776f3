// Stand-in for the Facebook SDK's com.facebook.GraphResponse: the answer the Graph stand-in
// builds from the local account, or the error it gives.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {

    private final JSONObject jsonObject;
    private final String error;

    GraphResponse(JSONObject jsonObject, String error) {
        this.jsonObject = jsonObject;
        this.error = error;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }

    @Override
    public String toString() {
        return error == null ? "Respuesta " + jsonObject : "Error " + error;
    }
}
