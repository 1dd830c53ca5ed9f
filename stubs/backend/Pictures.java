/*
 * Part of the backend stand-in (BackendServer): uploaded pictures. POST files takes a multipart
 * body with the picture in the part "picture" and, optionally, what it belongs to as a part
 * "target[Type]" holding that record's id (the app's PhotoUploadApi). It keeps the picture's
 * record (uuid, url, size, target, target_id) in the "files" collection when the data has one, and
 * answers {"image": record}; a body with no picture is refused.
 */
package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Pictures implements BackendServer.Extension {

    private static final Pattern PART = Pattern.compile("Content-Disposition: form-data; name=\"([^\"]*)\"[^\\r\\n]*\\r\\n(?:[^\\r\\n]+\\r\\n)*\\r\\n");

    @Override
    public void register(BackendServer server) {
        server.on("POST", "files", request -> {
            if (request.multipart == null) return BackendServer.Response.error(400, 40002, "no_picture", "Choose a picture.");
            // ISO-8859-1 keeps one char per byte, so offsets in the text are offsets in the bytes.
            String text = new String(request.multipart, StandardCharsets.ISO_8859_1);
            String boundary = text.substring(0, text.indexOf("\r\n"));
            JsonObject image = new JsonObject();
            Matcher part = PART.matcher(text);
            int size = 0;
            while (part.find()) {
                int end = text.indexOf("\r\n" + boundary, part.end());
                String name = part.group(1);
                if (name.equals("picture")) {
                    size = end - part.end();
                } else if (name.startsWith("target[")) {
                    image.addProperty("target", name.substring(7, name.length() - 1));
                    image.addProperty("target_id", Long.parseLong(text.substring(part.end(), end).trim()));
                }
            }
            if (size == 0) return BackendServer.Response.error(400, 40002, "no_picture", "Choose a picture.");
            String uuid = UUID.randomUUID().toString();
            image.addProperty("uuid", uuid);
            image.addProperty("url", "/files/" + uuid + ".jpg");
            image.addProperty("size", size);
            if (server.has("files")) server.collection("files").records.add(image);
            JsonObject answer = new JsonObject();
            answer.add("image", image);
            return BackendServer.Response.ok(answer);
        });
    }
}
