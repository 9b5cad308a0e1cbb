package com.renravia.labellevie.data

/**
 * Reported to Crashlytics when a request failed: the server answered an error, the network was
 * unreachable, or the failure is of no known kind.
 */
class BackendErrorException(message: String) : Exception(message)

class NetworkErrorException(message: String) : Exception(message)

class UnknownErrorException(message: String) : Exception(message)
