/*
 * Holds one help entry, a question and its reply text.
 */
package com.zensara.wallet.bean

data class HelpBean(
    val problem:String,
    val reply:String
)
