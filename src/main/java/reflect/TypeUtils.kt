package reflect

import com.squareup.moshi.Types
import java.lang.reflect.Type

/**
 * Returns the raw [Class] of this type.
 */
fun Type.toRawClass(): Class<*> = Types.getRawType(this)
