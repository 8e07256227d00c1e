/*
 * Serializable upgrade info passed to the download page through an intent extra.
 */
package com.lormevio.keneng.model

import androidx.annotation.Keep

import java.io.Serializable

@Keep
data class UpgradeModel(
    val update_mode: String,
    val apk_address: String,
    // 版本更新信息
    var version_updates: String,
    var newVersionCode: String
) : Serializable
