package com.sybelix.makemoney.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of a multi-type list; the item type picks the row layout.
 */
public interface MultipleItemEntity extends MultiItemEntity {
}
