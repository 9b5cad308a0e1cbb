/*
 * Subclasses DidomiCmp unchanged and passes the given CmpBase.CmpListener straight to its
 * constructor.
 */
package listeners

import cmp.CmpBase
import app.consent.DidomiCmp

class ListenerDelegate(listener: CmpBase.CmpListener) : DidomiCmp(listener)
