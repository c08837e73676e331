package co.alberia.handshadows;

/**
 * Told when a photo of an index is selected.
 */
public interface PhotoSelectionListener {

   /** @param index The position of the selected photo */
   void onPhotoSelected(int index);
}
