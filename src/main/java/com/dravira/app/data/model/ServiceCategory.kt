/*
 * Fixed set of place categories, each with a Russian label, an English label, a Material icon and
 * a display color. getTitle picks one of the two labels from a single boolean, so adding a third
 * language would mean changing its signature and every caller. Icon and color are plain values
 * read by the UI, with no logic attached.
 */
package com.dravira.app.data.model

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalance
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.Business
import androidx.compose.material.icons.filled.ContentCut
import androidx.compose.material.icons.filled.FitnessCenter
import androidx.compose.material.icons.filled.Hotel
import androidx.compose.material.icons.filled.LocalAtm
import androidx.compose.material.icons.filled.LocalCarWash
import androidx.compose.material.icons.filled.LocalFlorist
import androidx.compose.material.icons.filled.LocalGasStation
import androidx.compose.material.icons.filled.LocalGroceryStore
import androidx.compose.material.icons.filled.LocalHospital
import androidx.compose.material.icons.filled.LocalLaundryService
import androidx.compose.material.icons.filled.LocalPharmacy
import androidx.compose.material.icons.filled.LocalPostOffice
import androidx.compose.material.icons.filled.Fastfood
import androidx.compose.material.icons.filled.MedicalServices
import androidx.compose.material.icons.filled.Pets
import androidx.compose.material.icons.filled.Restaurant
import androidx.compose.material.icons.filled.School
import androidx.compose.material.icons.filled.ShoppingBag
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material.icons.filled.Spa
import androidx.compose.material.icons.filled.Store
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Service categories; stored and sent by [name], shown by [getTitle].
 */
enum class ServiceCategory(
    val labelRu: String,
    val labelEn: String,
    val icon: ImageVector,
    val color: Color
) {
    /**
     * Declaration order sets ordinal() and the order of entries, so reordering changes any list
     * built by iterating them. Each color is an ARGB long whose top byte FF makes it fully opaque.
     */
    GROCERY("Продукты", "Grocery", Icons.Filled.LocalGroceryStore, Color(0xFF43A047)),
    SUPERMARKET("Супермаркеты", "Supermarkets", Icons.Filled.ShoppingCart, Color(0xFF2E7D32)),
    HYPERMARKET("Гипермаркеты", "Hypermarkets", Icons.Filled.Store, Color(0xFF1B5E20)),
    SHOPPING("Магазины", "Shopping", Icons.Filled.ShoppingBag, Color(0xFF5E35B1)),
    RESTAURANT("Рестораны", "Restaurants", Icons.Filled.Restaurant, Color(0xFFE53935)),
    FAST_FOOD("Фастфуд", "Fast food", Icons.Filled.Fastfood, Color(0xFFFB8C00)),
    HAIRDRESSER("Парикмахерские", "Hairdressers", Icons.Filled.ContentCut, Color(0xFFD81B60)),
    SPA("СПА", "Spa", Icons.Filled.Spa, Color(0xFFC0CA33)),
    DENTIST("Стоматологии", "Dentists", Icons.Filled.MedicalServices, Color(0xFF00ACC1)),
    HOSPITAL("Больницы", "Hospitals", Icons.Filled.LocalHospital, Color(0xFFC62828)),
    PHARMACY("Аптеки", "Pharmacies", Icons.Filled.LocalPharmacy, Color(0xFF00897B)),
    FLOWER_SHOP("Цветы", "Flower shops", Icons.Filled.LocalFlorist, Color(0xFFEC407A)),
    AUTO_REPAIR("Автосервисы", "Auto repair", Icons.Filled.Build, Color(0xFF6D4C41)),
    GAS_STATION("АЗС", "Gas stations", Icons.Filled.LocalGasStation, Color(0xFF546E7A)),
    CAR_WASH("Автомойки", "Car wash", Icons.Filled.LocalCarWash, Color(0xFF039BE5)),
    BANK("Банки", "Banks", Icons.Filled.AccountBalance, Color(0xFF1E88E5)),
    ATM("Банкоматы", "ATMs", Icons.Filled.LocalAtm, Color(0xFF3949AB)),
    HOTEL("Гостиницы", "Hotels", Icons.Filled.Hotel, Color(0xFF8E24AA)),
    SCHOOL("Школы", "Schools", Icons.Filled.School, Color(0xFFFDD835)),
    GYM("Спортзалы", "Gyms", Icons.Filled.FitnessCenter, Color(0xFFF4511E)),
    VETERINARY("Ветклиники", "Veterinary", Icons.Filled.Pets, Color(0xFF7CB342)),
    LAUNDRY("Прачечные", "Laundry", Icons.Filled.LocalLaundryService, Color(0xFF26A69A)),
    POST_OFFICE("Почта", "Post offices", Icons.Filled.LocalPostOffice, Color(0xFF8D6E63)),
    /**
     * The semicolon ends the entry list, which Kotlin requires before the member function below.
     */
    GENERAL_SERVICES("Услуги", "Services", Icons.Filled.Business, Color(0xFF757575));

    /**
     * For example, GROCERY.getTitle(true) returns "Продукты" and GROCERY.getTitle(false) returns
     * "Grocery"; any false argument yields the English label.
     */
    fun getTitle(russian: Boolean): String = if (russian) labelRu else labelEn
}
