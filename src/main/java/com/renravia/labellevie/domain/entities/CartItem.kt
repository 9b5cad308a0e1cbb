/*
 * Represents one cart line: server price, stock status, product, quantity and promotion, plus a
 * locally edited quantity and an optional source tag. getLocalPrice works out a price from the
 * product when the server price is zero. mergeWith refreshes an existing instance in place from a
 * newer copy with the same id. equals and hashCode cover only the six constructor properties.
 */
package com.renravia.labellevie.domain.entities

import com.renravia.labellevie.data.repositories.ConfigRepository
import java.math.BigDecimal

data class CartItem(
    val id : String,
    var price : BigDecimal,
    var stockStatus : String,
    var product : Product?,
    var quantity : Int,
    var promotion : ProductPromotion? = null){

    var source : String? = null
    /**
     * Starts at the constructor quantity but can drift from it; mergeWith overwrites it only when
     * preserveLocalQuantity is false.
     */
    var localQuantity : Int = quantity

    fun getLocalPrice(): BigDecimal {
        // When the server price is zero and the product has a nonzero pack price, the result is
        // pack price plus formula extras, times localQuantity: pack 5.00, extras 1.50 and quantity
        // 2 give 13.00. BigDecimal equals is scale-sensitive, so a price of 0.00 does not count as
        // zero here.
        return if (price == BigDecimal.valueOf(0) && product != null && product?.packPrice != BigDecimal.valueOf(0)){
            var finalPackPrice = product!!.packPrice
            if (product!!.isFormula){
                val extrasTotalPrice = product!!.computeExtrasTotalPrice()
                finalPackPrice += BigDecimal("$extrasTotalPrice")
            }
            (finalPackPrice * BigDecimal("$localQuantity")) ?: BigDecimal(0)
        } else{
            price
        }
    }

    /**
     * source and localQuantity are left out, so items that differ only in those compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CartItem) return false

        if (id != other.id) return false
        if (price != other.price) return false
        if (stockStatus != other.stockStatus) return false
        if (product != other.product) return false
        if (quantity != other.quantity) return false
        if (promotion != other.promotion) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + price.hashCode()
        result = 31 * result + stockStatus.hashCode()
        result = 31 * result + (product?.hashCode() ?: 0)
        result = 31 * result + quantity.hashCode()
        result = 31 * result + (promotion?.hashCode() ?: 0)
        return result
    }


    fun isUstensil(): Boolean {
        return id == ConfigRepository.getUstensilProductId()
    }

    fun mergeWith(cartItem: CartItem, preserveLocalQuantity : Boolean = false) : CartItem{
        // Only copies of the same item can be merged.
        if (id != cartItem.id) throw IllegalStateException("cannot merge cartItem id=$id with cartItem.id=${cartItem.id}")

        price = cartItem.price
        stockStatus = cartItem.stockStatus
        quantity = cartItem.quantity
        product = cartItem.product
        promotion = cartItem.promotion

        if (!preserveLocalQuantity) localQuantity = cartItem.localQuantity

        return this
    }

    companion object{
        fun newEmptyItem(
            id : String = "",
            price : BigDecimal = BigDecimal(0),
            stockStatus : String = "",
            product : Product? = null,
            quantity : Int = 0,
            source : String? = null,
            promotion: ProductPromotion? = null): CartItem {

            val cartItem = CartItem(
                id = id,
                price = price,
                stockStatus = stockStatus,
                product = product,
                quantity = quantity,
                promotion =  promotion
            )

            cartItem.source = source
            return cartItem
        }
    }

}
