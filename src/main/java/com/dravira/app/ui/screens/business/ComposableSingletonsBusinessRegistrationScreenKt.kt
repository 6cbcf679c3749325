/*
 * Holds one shared instance of each business-screen composable lambda, the snackbar and six icons,
 * each wrapped with composableLambdaInstance once when the object initializes. Each field is cast
 * to a plain FunctionN type whose extra Composer and Int parameters are the ones a composable
 * function type takes at runtime, so callers can invoke the value directly.
 */
@file:Suppress("unused", "UNCHECKED_CAST")

package com.dravira.app.ui.screens.business

import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3

object ComposableSingletonsBusinessRegistrationScreenKt {
  /**
   * This lambda takes one SnackbarData besides the Composer and Int, hence Function3 where the
   * icon fields use Function2.
   */
  internal var roundedSnackbar: Function3<SnackbarData, Composer, Int, Unit> =
      composableLambdaInstance(916233492, false,
          RoundedSnackbar) as Function3<SnackbarData, Composer, Int, Unit>

  internal var businessNameIcon: Function2<Composer, Int, Unit> =
      composableLambdaInstance(1376792038, false,
          BusinessNameIcon) as Function2<Composer, Int, Unit>

  internal var ownerNameIcon: Function2<Composer, Int, Unit> =
      composableLambdaInstance(-606461411, false,
          OwnerNameIcon) as Function2<Composer, Int, Unit>

  internal var emailIcon: Function2<Composer, Int, Unit> =
      composableLambdaInstance(1532378462, false,
          EmailIcon) as Function2<Composer, Int, Unit>

  internal var phoneIcon: Function2<Composer, Int, Unit> =
      composableLambdaInstance(-623748961, false,
          PhoneIcon) as Function2<Composer, Int, Unit>

  internal var websiteIcon: Function2<Composer, Int, Unit> =
      composableLambdaInstance(1515090912, false,
          WebsiteIcon) as Function2<Composer, Int, Unit>

  internal var addressIcon: Function2<Composer, Int, Unit> =
      composableLambdaInstance(1497803362, false,
          AddressIcon) as Function2<Composer, Int, Unit>
}
