package app.mapper

import app.converter.Transformer

/**
 * For caches whose JSON type is already the app's own type (the destination lists and settings):
 * each side is handed on as it is.
 */
class IdentityMapper<T> : Transformer<T, T> {
    override fun toEntity(json: T): T = json

    override fun toJson(entity: T): T = entity
}
