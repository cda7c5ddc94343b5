package com.sybelix.makemoney.utils.picture

/**
 * A picked picture: compressPath is the file to upload.
 */
class PictureResultModel(val compressPath: String?)
