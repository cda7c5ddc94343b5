/*
 * Empty class: it declares no fields, constructors or methods.
 */
package com.zensara.wallet.bean;

public class MemberCardBean {

}
