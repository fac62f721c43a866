package fma.app.callables.output

import androidx.annotation.Keep

/**
 * Base of the outputs the callable functions answer with.
 */
@Keep
abstract class BaseOutput
