package jj.app.wallpaper.retrofit

/**
 * An interface which stores all the api endpoints that need to use in the application.
 */
interface ApiUrl {

    companion object {
        /**
         * Ends with a slash and the paths have none, so each path resolves under it.
         */
        const val BASE_URL = "http://wallpaper.example/"
        const val STATUS_LIST = "app/api/Status/viewStatus"
        const val IMAGE_LIST = "app/api/Atoz/atozgetimges"
        const val CATEGORY_LIST = "app/api/Atoz/atozlist"
        const val COUPLE_SEARCH = "app/api/Atoz/atozsearch"
    }
}
