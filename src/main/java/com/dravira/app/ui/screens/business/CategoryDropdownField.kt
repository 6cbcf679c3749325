/*
 * Renders a read-only field showing the selected service category, with a dropdown menu below it
 * listing every ServiceCategory. The field reads the category from formState. The caller owns the
 * categoryDropdownExpanded flag, which opens and closes the menu. Picking an item writes the new
 * category through viewModel.updateField and then passes false through
 * SetCategoryDropdownExpanded. Because the function extends ExposedDropdownMenuBoxScope, it must
 * be called inside an ExposedDropdownMenuBox, which supplies menuAnchor and ExposedDropdownMenu.
 */
package com.dravira.app.ui.screens.business

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dravira.app.data.model.ServiceCategory

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ExposedDropdownMenuBoxScope.CategoryDropdownField(
    isRussian: Boolean,
    textFieldColors: TextFieldColors,
    formState: State<BusinessFormState>,
    categoryDropdownExpanded: MutableState<Boolean>,
    viewModel: BusinessViewModel
) {
    // readOnly stops typing into the title, so NoOpStringHandler only fills the required
    // onValueChange slot. menuAnchor positions the menu against this field.
    OutlinedTextField(
        value = formState.value.category.getTitle(isRussian),
        onValueChange = NoOpStringHandler,
        readOnly = true,
        modifier = Modifier.fillMaxWidth().menuAnchor(),
        label = { CategoryLabel(isRussian)() },
        leadingIcon = { CategoryIcon(formState)() },
        trailingIcon = { CategoryTrailingIcon(categoryDropdownExpanded)() },
        shape = RoundedCornerShape(12.dp),
        colors = textFieldColors
    )
    // Visibility follows categoryDropdownExpanded. Tapping outside the menu or pressing back
    // triggers onDismissRequest, which passes false through SetCategoryDropdownExpanded.
    ExposedDropdownMenu(
        expanded = categoryDropdownExpanded.value,
        onDismissRequest = { SetCategoryDropdownExpanded(categoryDropdownExpanded)(false) }
    ) {
        // There is one item per enum entry, in declaration order. Clicking an item copies the form
        // state with that category and then closes the menu.
        ServiceCategory.entries.forEach { category ->
            DropdownMenuItem(
                text = {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // The icon has no contentDescription, and the title beside it names the
                        // category.
                        Icon(
                            imageVector = category.icon,
                            contentDescription = null,
                            modifier = Modifier.size(20.dp),
                            tint = category.color
                        )
                        Spacer(Modifier.width(8.dp))
                        Text(category.getTitle(isRussian))
                    }
                },
                onClick = {
                    viewModel.updateField { state -> state.copy(category = category) }
                    SetCategoryDropdownExpanded(categoryDropdownExpanded)(false)
                }
            )
        }
    }
}
