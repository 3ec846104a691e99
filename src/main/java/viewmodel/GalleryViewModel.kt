package viewmodel

import androidx.lifecycle.ViewModel

/**
 * Shared by GalleryActivity and its two GalleryFragment pages.
 */
class GalleryViewModel : ViewModel()
