/*
 * Serves as a property reference to AuthorizedChangeEvent's name, read reflectively from a
 * receiver.
 */
package cn.evmeto.traffic.ui.authorized

import cn.evmeto.traffic.event.AuthorizedChangeEvent
import kotlin.jvm.internal.PropertyReference1

internal object AuthorizedChangeNameGetter :
    PropertyReference1( kotlin.jvm.internal.CallableReference.NO_RECEIVER, AuthorizedChangeEvent::class.java , "name" , "name()Ljava/lang/String;" ,0 ) {

    public override fun get( `$receiver`: Any?): Any?{
        // A receiver that is not an AuthorizedChangeEvent throws ClassCastException here.
        return (`$receiver`  as AuthorizedChangeEvent).name
    }
}
