package com.bp.gpttool.app.data.model

/**
 * The map that PayTask.payV2 returns; resultStatus is "9000" once paid, "6001" when cancelled.
 */
class AliPayResult(rawResult: Map<String, String>) {
    val resultStatus: String? = rawResult["resultStatus"]
}
