/*
 * Holds display data for one VIP privilege, and privilegeTwo may be null.
 */
package com.zensara.wallet.bean

data class VipPrivilegeItemBean(
    val title:String,
    val titleDes:String,
    val logo:Int,
    val privilege:String,
    val privilegeTwo:String?,
    val sureText:String,
    val bg:Int

)
