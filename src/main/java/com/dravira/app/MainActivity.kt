/*
 * Entry activity that shows themedRootContent as its Compose UI once Hilt setup in the base
 * onCreate is done.
 */
package com.dravira.app

import android.os.Bundle
import androidx.activity.compose.setContent
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent(content = themedRootContent)
    }
}
