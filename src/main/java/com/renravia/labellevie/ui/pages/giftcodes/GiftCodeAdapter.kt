/*
 * Builds list rows for gift codes through an ArrayAdapter, in one of two layouts chosen once at
 * creation. Unused codes get copy and share buttons, and used codes show the code and an email.
 * getView picks the builder from isNewCodes. A builder reuses a convert view only if its tag
 * already holds a view holder; otherwise it inflates a fresh row and tags it. Buttons are wired on
 * every bind, so their click handlers capture the code currently shown.
 */
package com.renravia.labellevie.ui.pages.giftcodes

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.TextView

import com.renravia.labellevie.domain.entities.GiftCode
import com.renravia.labellevie.ui.DialogUtils

import app.resources2.LayoutIds
import app.resources2.ResourceIds

import timber.log.Timber

class GiftCodeAdapter private constructor(
    context: Context,
    layoutResource: Int,
    objects: List<GiftCode>,
    private val isNewCodes: Boolean
) : ArrayAdapter<GiftCode>(context, layoutResource, objects) {
    /**
     * Keeps the looked-up child views of an unused-code row, so reuse skips findViewById.
     */
    private class CodeNewViewHolder {
        var codeText: TextView? = null
        var copyButton: Button? = null
        var shareButton: Button? = null
    }

    private class CodeUsedViewHolder {
        var codeText: TextView? = null
        var emailText: TextView? = null
    }

    companion object {
        /**
         * The layout id passed to the superclass comes from the same flag that getView later
         * checks, so the two match.
         */
        fun create(
            context: Context,
            objects: List<GiftCode>,
            isNewCodes: Boolean
        ): GiftCodeAdapter {
            val layoutItemId = if (isNewCodes)
                LayoutIds.itemGiftCodeNew
            else
                LayoutIds.itemGiftCodeUsed

            return GiftCodeAdapter(context, layoutItemId, objects, isNewCodes)
        }
    }

    private fun createNewCodeView(code: GiftCode?, view: View?, viewGroup: ViewGroup): View {
        val codeItemView = if (view == null) {
            LayoutInflater.from(context).inflate(LayoutIds.itemGiftCodeNew, viewGroup, false)
        } else view

        val viewHolder: CodeNewViewHolder
        val finalView: View

        // A row without a tag gets a newly inflated view, not codeItemView, and the holder is
        // stored in that view's tag. A tagged convert view is cast back to this holder type, which
        // holds because one adapter builds only one row type.
        if (codeItemView.tag == null) {
            viewHolder = CodeNewViewHolder()
            finalView = LayoutInflater.from(context).inflate(LayoutIds.itemGiftCodeNew, viewGroup, false)
            viewHolder.codeText = finalView.findViewById<View>(ResourceIds.codeText) as TextView
            viewHolder.copyButton = finalView.findViewById<View>(ResourceIds.copyButton) as Button
            viewHolder.shareButton = finalView.findViewById<View>(ResourceIds.shareButton) as Button
            finalView.tag = viewHolder
        } else {
            viewHolder = codeItemView.tag as CodeNewViewHolder
            finalView = codeItemView
        }

        // Items are assumed non-null, so a null item throws here.
        val codeString = code!!.code
        viewHolder.codeText?.text = codeString

        viewHolder.copyButton?.setOnClickListener {
            val clipboard = context
                .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

            val clip = ClipData.newPlainText("Code Freshmart", codeString)
            clipboard.setPrimaryClip(clip)
        }

        viewHolder.shareButton!!.setOnClickListener {
            Timber.d("=====> Share code = $codeString")

            // Any exception from the share dialog is printed and swallowed, so it does not
            // propagate out of the click handler.
            try {
                DialogUtils.shareText(
                    context,
                    "Partager mon code",
                    "Code promo " + codeString + " pour freshmart.example "
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return finalView
    }

    private fun createUsedCodeView(code: GiftCode?, view: View?, viewGroup: ViewGroup): View {
        val codeItemView = if (view == null) {
            LayoutInflater.from(context).inflate(LayoutIds.itemGiftCodeUsed, viewGroup, false)
        } else view

        val viewHolder: CodeUsedViewHolder
        val finalView: View

        if (codeItemView.tag == null) {
            viewHolder = CodeUsedViewHolder()
            finalView = LayoutInflater.from(context).inflate(LayoutIds.itemGiftCodeUsed, viewGroup, false)
            viewHolder.codeText = finalView.findViewById<View>(ResourceIds.codeText) as TextView
            viewHolder.emailText = finalView.findViewById<View>(ResourceIds.emailText) as TextView
            finalView.tag = viewHolder
        } else {
            viewHolder = codeItemView.tag as CodeUsedViewHolder
            finalView = codeItemView
        }

        viewHolder.codeText!!.text = code!!.code
        viewHolder.emailText!!.text = code.email

        return finalView
    }

    /**
     * The flag fixed at construction decides which builder, and so which row type, serves every
     * position.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = getItem(position)

        return if (isNewCodes)
            createNewCodeView(item, convertView, parent)
        else
            createUsedCodeView(item, convertView, parent)
    }
}
