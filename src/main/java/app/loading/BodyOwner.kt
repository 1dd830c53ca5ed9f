package app.loading

/**
 * A use case's work: [body] gets the input and a callback that it calls with the result, once.
 */
interface BodyOwner<Input, Output> {
    val body: (Input, (Output) -> Unit) -> Unit
}
