package unnamed

/** Outcome of a push registration. */
enum class AuthState { SIGNED_OUT, NO_PUSH, REGISTERED, FAILED }
