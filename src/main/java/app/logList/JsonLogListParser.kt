/*
 * Turns a log list JSON string into a LogListResult. The text is decoded into LogListV3 models,
 * then each operator's usable logs are flattened into one list of LogEntry values, each with a
 * parsed public key, an end date, its operator name and its previous operators. Decoding errors
 * and bad keys come back as error results rather than thrown exceptions.
 */
package app.logList

import app.logList.crypto.KeyDecoder
import app.logList.crypto.PublicKeyFactory
import app.logList.result.LogEntry
import app.logList.result.LogListResult
import app.logList.result.PreviousOperatorEntry
import com.appmattus.certificatetransparency.internal.loglist.model.v3.LogListV3
import com.appmattus.certificatetransparency.internal.loglist.model.v3.State
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException

/**
 * A [LogListParser] that parses a JSON log list.
 */
internal class JsonLogListParser : LogListParser {

    override fun parse(logListJson: String): LogListResult {
        val logListV3 = try {
            // Unknown JSON keys are skipped by the shared json config, so only malformed or
            // type-mismatched input ends up in ParseFailure.
            json.decodeFromString(LogListV3.serializer(), logListJson)
        } catch (e: SerializationException) {
            return LogListResult.Error.ParseFailure(e)
        }
        return logListV3.toLogList()
    }

    /**
     * Converts a [LogListV3] to a [LogListResult].
     */
    private fun LogListV3.toLogList(): LogListResult = LogListResult.Valid.Success(
        logListTimestamp = logListTimestamp,
        operators = operators.flatMap { operator ->
            operator.logs
                .filter { it.state != null && it.state !is State.Pending && it.state !is State.Rejected }
                .map {

                    // Only Retired and ReadOnly states carry a timestamp, which becomes endDate;
                    // any other kept state leaves endDate null.
                    val timestamp = (it.state as? State.Retired)?.timestamp
                        ?: (it.state as? State.ReadOnly)?.timestamp

                    LogEntry(
                        key = try {
                            // The returns below leave toLogList itself, because flatMap, filter
                            // and map are inline, so the first undecodable key turns the whole
                            // result into InvalidKey holding that key string.
                            PublicKeyFactory.parse(KeyDecoder.decode(it.key))
                        } catch (e: InvalidKeySpecException) {
                            return LogListResult.Error.InvalidKey(e, it.key)
                        } catch (e: NoSuchAlgorithmException) {
                            return LogListResult.Error.InvalidKey(e, it.key)
                        } catch (e: IllegalArgumentException) {
                            return LogListResult.Error.InvalidKey(e, it.key)
                        },
                        endDate = timestamp,
                        operator = operator.name,
                        listOfPreviousOperators = it.listOfPreviousOperators?.map { previousOperator ->
                            PreviousOperatorEntry(previousOperator.name, previousOperator.endDate)
                        } ?: emptyList()
                    )
                }
        }
    )

    companion object {
        private val json = Json {
            ignoreUnknownKeys = true
        }
    }
}
