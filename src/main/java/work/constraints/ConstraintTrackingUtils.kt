/*
 * Extension helpers that complete a SettableFuture with a value from r_2.a_2. Each returns what
 * set returns: true when this call completed the future, false when it was already done.
 */
package work.constraints

import androidx.work.Logger
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.r_2

internal val TAG: String = Logger.tagWithPrefix("ConstraintTrkngWrkr")

internal fun SettableFuture<r_2.a_2>.isNetworkConstrained() = checkNetworkConstraint(this)

internal fun SettableFuture<r_2.a_2>.isNotRoamingConstrained() = checkNotRoamingConstraint(this)

private fun checkNetworkConstraint(spec: SettableFuture<r_2.a_2>): Boolean = spec.set(r_2.a_2.a())

private fun checkNotRoamingConstraint(spec: SettableFuture<r_2.a_2>): Boolean = spec.set(r_2.a_2.b())
