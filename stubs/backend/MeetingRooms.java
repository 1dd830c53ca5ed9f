/*
 * Part of the backend stand-in (BackendServer): the Java version's meeting room bookings, the
 * collection "meeting/appointments". POST (AppointmentModel: the booking under "appointment", with
 * its "room_id") keeps the booking as the collection does, with its room ("room", the record of
 * "meeting/rooms") that the user's bookings list reads.
 */
package backend;

import com.google.gson.JsonObject;

final class MeetingRooms implements BackendServer.Extension {

    private static final String PATH = "meeting/appointments";

    @Override
    public void register(BackendServer server) {
        server.on("POST", PATH, request -> {
            JsonObject appointment = request.body.getAsJsonObject("appointment");
            appointment.add("room", server.collection("meeting/rooms").find(appointment.get("room_id").getAsString()));
            return server.collection(PATH).answer(request, false, new String[0]);
        });
    }
}
