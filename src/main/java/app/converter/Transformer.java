package app.converter;

/**
 * Maps between a JSON type and the app's own type: toEntity reads a response, toJson gives it back
 * for storing or sending.
 */
public interface Transformer<Json, Entity> {
    Entity toEntity(Json json);

    Json toJson(Entity entity);
}
