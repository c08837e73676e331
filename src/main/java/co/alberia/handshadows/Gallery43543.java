package co.alberia.handshadows;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Photo index activity.
 *
 * Shows a grid of thumbnails for all photos of the gallery. Tapping on a thumbnail opens the
 * Gallery43543_Content activity at the matching position.
 */
public class Gallery43543 extends AndromoActivity implements PhotoSelectionListener {

   // Set to true to enable the photo long press context menu shortcuts
   private static boolean wallpaperEnabled;
   /**
    * These flags are static so the static ViewHolder can read them. Changing them affects every
    * instance.
    */
   private static boolean shareEnabled = true;

   /**
    The adapter for the thumbnails
    */
   PhotoAdapter adapter;

   /**
    The Recycler View
    */
   protected RecyclerView recyclerView;
   protected RecyclerView.LayoutManager layoutManager;

   int requestCode;
   
   private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

   private int thumbnailSize = 0;
   private int spanCount = 0;

   // Layout options
   int themeId = -1;
   private int selectedPosition;
   private int layoutType = 1;
   
   private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();

   @Override protected boolean getHandleCustomWindowColor() { return false; }
   
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      // Register a broadcast receiver for wallpaper-set events which will pop up an "operation succeeded" toast
      IntentFilter wallpaperChangedFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
      // Registered for the whole activity lifetime and paired with unregisterReceiver in
      // onDestroy. Unregistering a receiver that was never registered throws
      // IllegalArgumentException, so the two calls must stay together.
      registerReceiver(wallpaperReceiver, wallpaperChangedFilter);

      // Bootstrap theme stuff
      if (themeId == -1) themeId = ThemeHelper.getThemeId(this);

      // Set the toolbar title
      setToolbarTitle(R.string.Gallery43543_activity_title);

      // Set up the thumbnail grid
      recyclerView = findViewById(R.id.recycler);

      if (null!=recyclerView) {
         // Size the thumbnails so that at least three fit across the shorter screen side
         final Display display = ((WindowManager) getSystemService( Context.WINDOW_SERVICE )).getDefaultDisplay();
         // Thumbnail size starts as a third of the shorter screen side, so at least three fit
         // across either orientation. For example, 1080x1920 gives min(360, 640) = 360, and
         // 1920x1080 gives min(640, 360) = 360.
         thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
         spanCount = display.getWidth() / thumbnailSize;
         // This is ceiling division. The double comparison detects a remainder and adds one more
         // column. For example, 1920 / 360 = 5 with 5.33 left over, so the span becomes 6. For
         // 1080 / 360 = 3 there is no remainder and the span stays 3.
         if (spanCount < (double) display.getWidth() / thumbnailSize) {
            spanCount++;
         }
         // Recompute the size from the final span so the columns fill the width. With 6 columns on
         // 1920 this gives 320 px, and with 3 on 1080 it stays 360 px.
         thumbnailSize = display.getWidth() / spanCount;
         recyclerView.setHasFixedSize(true);
         switch (layoutType) {
            case 0:
               layoutManager = new LinearLayoutManager(this);
               break;
            case 1:
               layoutManager = new GridLayoutManager(this, spanCount);
               break;
            default:
               layoutManager = new LinearLayoutManager(this);
               break;
         }

         recyclerView.setLayoutManager(layoutManager);
         adapter = new PhotoAdapter(this, thumbnailSize, this);
         if (layoutType == 1) {
            // Spacing is added only for the grid layout. A linear list gets no decoration.
            recyclerView.addItemDecoration(new GridSpacingDecoration(this,4.0f));
         }
         recyclerView.setAdapter(adapter);
      }

      // Set up content ads
      final LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
      AdLoader.loadContentAds(this, contentAdLayout);
   }

   /**
    * Called when an item in the photo index is selected.
    *
    * Launches the photo content activity with the matching index position.
    */
   @Override
   public final void onPhotoSelected(int index) {
      try {
         final Class<?> targetClass = Class.forName("co.alberia.handshadows.Gallery43543_Content");
         final Intent intent = new Intent(this, targetClass);
         // CLEAR_TOP reuses an instance of the content activity already in the back stack and
         // finishes the activities above it, instead of stacking another copy.
         intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         intent.putExtra("index_position", index);
         ActivityNavigator.launch(this, intent);
      } catch (ClassNotFoundException e) {
         // If the content activity class cannot be loaded, the tap does nothing.
         return;
      }
   }

   /**
    * Cleanup on activity destroy
    */
   @Override public void onDestroy() {
      super.onDestroy();
      unregisterReceiver(wallpaperReceiver);
   }

   /**
    * Shows a confirmation toast when the wallpaper changes after this activity set it.
    */
   private boolean wallpaperPending = false;
   private final class WallpaperReceiver extends BroadcastReceiver {

      @Override public final void onReceive(Context context, Intent intent) {
         // Only wallpaper changes started by this activity raise the toast, and the flag is reset
         // so each set shows it once. Changes made elsewhere are ignored.
         if (wallpaperPending) {
            Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
            wallpaperPending = false;
         }
      }
   }

   /**
    Copies the image asset at the given index into the public Pictures folder
    @param index The index position of the image file in the index array
    @param isWallpaper Flag indicating if the copy is named as a wallpaper
    @return The Uri for the asset copied and saved.
    */
   private Uri copyAssetToPictures(int index, boolean isWallpaper) {
      File target = null;
      Uri targetUri = null;
      String filePath = getPhotoPath(index);
      if((filePath != "")&&(null!= Uri.parse(filePath))) {
         Uri fileUri = Uri.parse(filePath);
         final String last = fileUri.getLastPathSegment();
         String filename = "image", extension = ".jpg";
         if (isWallpaper) {
            filename = "wallpaper";
            if (null!=last && !"".equals(last)) {
               // The extension keeps its leading period, so "shadow.png" gives ".png". In
               // wallpaper mode only the extension of the asset is kept and the base name is
               // always "wallpaper".
               extension = last.substring(last.lastIndexOf("."));
            }
         } else {
            if (null!=last && !"".equals(last)) {
               filename = last;
               extension = last.substring(last.lastIndexOf("."));
            }
         }
         File mediaStorageDir;

         // getExternalStoragePublicDirectory exists only from API 8, so older versions build the
         // Pictures path by hand.
         if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ) {
            mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
               Environment.DIRECTORY_PICTURES), File.separator + "Hand Shadow Puppets");
         } else {
            mediaStorageDir = new File(Environment.getExternalStorageDirectory() +
               File.separator + "Pictures" + File.separator + "Hand Shadow Puppets");
         }

         if (!mediaStorageDir.exists()){
            mediaStorageDir.mkdirs();
         }
         String tmpPath = mediaStorageDir.getAbsolutePath();
         if (null!=tmpPath) {
            tmpPath = uniqueFileUri(tmpPath, filename,extension);
            if (null!=tmpPath) {
               targetUri = Uri.parse(tmpPath);
               if ((null != targetUri)) {
                  target = new File(targetUri.getPath());
               }
            }
         }

         if(target!=null) {

            try {
               AssetFileDescriptor afd = getResources().getAssets().openFd(filePath);
               copyStream(afd, target);
               // Sends a broadcast so that the media scanner knows that a new file has been created.
               sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri));

            } catch (IOException e) {
               e.printStackTrace();
               targetUri = null;
            }
         }
      }
      // Null when the asset path is empty, no target path could be built or the copy failed.
      return targetUri;
   }

   /**
    Creates a file uri from base file name and extension value. Must pass in valid file path.
    @param path The base file path
    @param filename The filename without and extension
    @param extension The file extension with period included (e.g., .jpg)
    @return The file Uri for the complete file path
    */
   private static String uniqueFileUri(String path, String filename, String extension) {
      String realFilename = filename + extension;
      // if the same file name exists in the directory, find one that doesn't.
      File testFile = new File(path, realFilename);
      int i = 0;
      // Append an increasing counter until no file with that name exists. For example, with
      // image.jpg and image1.jpg present, the result is image2.jpg. An existing file is never
      // overwritten.
      while (testFile.exists()){
         i++;
         realFilename = filename + i + extension;
         testFile = new File(path, realFilename);
      }
      return "file://" + path + File.separator + realFilename;
   }

   /**
    Helper to copy an asset stream to a file
    @param assetFileDescriptor The asset file to copy.
    @param targetFile The target file
    */
   private static void copyStream(AssetFileDescriptor assetFileDescriptor, File targetFile) throws IOException {
      BufferedInputStream in = null;
      BufferedOutputStream out = null;
      try {
         in = new BufferedInputStream(assetFileDescriptor.createInputStream());
         out = new BufferedOutputStream(new FileOutputStream(targetFile));
         int read;
         // Copies in 8 KiB chunks and writes only the bytes actually read, so the last, partial
         // chunk is not padded.
         byte[] buffer = new byte[8192];
         while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
         }
      } catch (IOException e) {
         e.printStackTrace();
         // The error is rethrown after logging so copyAssetToPictures skips the media scanner
         // broadcast for a failed copy.
         throw e;
      } finally {
         try {
            if (in != null) in.close();
            if (out != null) out.close();
         } catch (IOException e) {
            e.printStackTrace();
            throw e;
         }
      }
   }

   /**
    Returns the asset path of the photo at the given index, or an empty string.
    @param index The selected photo index
    @return The location path for the selected photo asset
    */
   private String getPhotoPath(int index) {
      String photoFile;
      String[] fileList;
      fileList = getResources().getStringArray(R.array.Gallery43543_photo_files);

      // index must lie within the photo file array. An empty entry yields "", which every caller
      // treats as "no photo".
      if(fileList[index]!="") {
         photoFile = "Gallery43543/gallery_377851_315473_43543/"+ fileList[index];
      } else {
         photoFile = "";
      }
      return photoFile;
   }

   /**
    * Sets the wallpaper
    *
    * @param index the index of the image file that will be set as wallpaper
    */
   private void setAsWallpaper(int index) {
      if (wallpaperEnabled) {
         // On API levels below 9 without chooser support, the asset stream is applied directly and
         // nothing is copied to storage.
         if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.supportsChooser()) {
            // Set the wallpaper directly from the asset stream
            String wallpaperPath = getPhotoPath(index);
            if(wallpaperPath != "") {
               try (InputStream imageStream = getResources().getAssets().open(wallpaperPath)) {
                  // Set the flag before setStream so the ACTION_WALLPAPER_CHANGED broadcast that
                  // follows shows the success toast. It is cleared again if opening or applying
                  // the stream fails.
                  wallpaperPending = true;
                  WallpaperManager.getInstance(this).setStream(imageStream);
                  getActivityTitleForAnalytics();
               } catch (IOException e) {
                  wallpaperPending = false;
                  Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
               }
            }
         } else if (wallpaperEnabled){
            // Get the wallpaper path
            String wallpaperPath = getPhotoPath(index);
            if(wallpaperPath != "") {
               // wallpaperEnabled is always true on this branch, so the copy is named "wallpaper"
               // plus the asset's extension.
               final Uri wallpaperFileUri = copyAssetToPictures(index, wallpaperEnabled);
               if (null == wallpaperFileUri) {
                  Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                  return;
               }
               File imageFile = new File(wallpaperFileUri.getPath());
               String imagePath = imageFile.getAbsolutePath();
               // Look up the copied file in MediaStore by its absolute path. The chooser needs a
               // content URI with an _ID, not a file path.
               final Cursor cursor = getContentResolver().query(
                  MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                  new String[] {
                     MediaStore.Images.ImageColumns._ID, },
                  MediaStore.Images.ImageColumns.DATA + "=? ",
                  new String[] { imagePath }, null);
               Uri imageFileUri = null;
               if (cursor != null && cursor.moveToFirst()) {
                  int id = cursor.getInt(
                     cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                  imageFileUri = Uri.withAppendedPath(
                     MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
               } else if (imageFile.exists()) {
                  ContentValues values = new ContentValues();
                  values.put(MediaStore.Images.Media.DATA, imagePath);
                  imageFileUri = this.getContentResolver().insert(
                     MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
               }
               if (cursor != null) {
                  cursor.close();
               }

               if (null!= imageFileUri) {
                  final Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                  attachIntent.setDataAndType(imageFileUri, "image/*");
                  attachIntent.putExtra("mimeType", "image/*");
                  // These grant flags let the app picked in the chooser open the MediaStore URI.
                  attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                  attachIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                  final Intent chooserIntent = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
                  // NEW_TASK lets the chooser start even though it is launched from a fresh intent
                  // wrapper.
                  chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                  getActivityTitleForAnalytics();
                  try {
                     startActivity(chooserIntent);
                  } catch (ActivityNotFoundException ex) {
                     // Fallback order when no app can take the chooser: the system wallpaper
                     // picker first, then setting the stream directly from the asset.
                     if (WallpaperHelper.hasWallpaperPicker()) {
                        WallpaperHelper.showWallpaperPicker(this);
                        return;
                     }
                     // No activity handles the chooser: set the wallpaper directly
                     try {
                        if(wallpaperPath != "") {
                           try (InputStream imageStream = getResources().getAssets().open(wallpaperPath)) {
                              wallpaperPending = true;
                              WallpaperManager.getInstance(this).setStream(imageStream);
                              getActivityTitleForAnalytics();
                           } catch (IOException e) {
                              wallpaperPending = false;
                              Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                           }
                        }
                     } catch (NullPointerException e) {
                        // Ignored
                     }
                  }
               }
            }
         }
      }
   }

   @Override
   protected boolean isToolbarEnabled() {
      return true;
   }

   // Specifies whether or not this is a details screen (so parent can be set accordingly)
   @Override
   protected boolean isDetailActivity() {
      return false;
   }

   @Override
   protected boolean isParentReachable() { return navigationHelper.isParentReachable(this, "material"); }

   @Override
   protected String getActivityTypeForAnalytics() { return "Photo Index"; }

   @Override
   protected String getActivityTitleForAnalytics() { return getString(R.string.Gallery43543_activity_title); }

   @Override protected void setContentView() {
      setContentView(R.layout.photo_index_main);
   }

   @Override protected void onResume() { super.onResume(); }
   @Override protected void onPause() { super.onPause(); }

   @Override protected void onStart() { super.onStart(); }
   @Override protected void onStop() { super.onStop(); }

   @Override public String[] getParentClassNamesArray() {
      return getResources().getStringArray(R.array.activity_000_classes);
   }
   
   @Override public void onBackPressed() { super.onBackPressed(); }

   @Override public boolean onCreateOptionsMenu(Menu menu) {
      return super.onCreateOptionsMenu(menu);
   }

   @Override public boolean onOptionsItemSelected(MenuItem item) {
      return super.onOptionsItemSelected(item);
   }

   @Override
   public boolean onContextItemSelected(MenuItem item) {
      final Intent shareIntent;
      final int itemPosition = item.getItemId();
      // The item id is the adapter position set in onCreateContextMenu. RecyclerView.NO_POSITION
      // means the holder was no longer bound, so the item is passed on unhandled.
      if (itemPosition != RecyclerView.NO_POSITION) {
         switch (item.getGroupId()) {
            case 1:
               // set wallpaper
               if (wallpaperEnabled) {
                  // Store the request code and position before any permission prompt.
                  // onRequestPermissionsResult has no other way to know which photo to use once
                  // the user answers.
                  requestCode = 2;
                  selectedPosition = itemPosition;
                  if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                     if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // Explain to user why they need to accept this
                        String positiveText = getString(R.string.file_save_permission_request);
                        DialogInterface.OnClickListener positiveClickListener = new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialog, int which) {
                              switch (which) {
                                 case DialogInterface.BUTTON_POSITIVE:
                                    ActivityCompat.requestPermissions(Gallery43543.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
                                    break;
                              }
                           }
                        };
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage(positiveText)
                           .setPositiveButton(android.R.string.ok, positiveClickListener)
                           .setNegativeButton(android.R.string.cancel, positiveClickListener)
                           .create().show();
                     } else {
                        // WRITE_EXTERNAL_STORAGE is a dangerous permission so we have to request it
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                     }
                  } else {
                     setAsWallpaper(selectedPosition);
                  }
               }
               return true;

            case 2:
               return true;

            case 3:
               // share
               if (shareEnabled) {
                  shareIntent = getShareIntent(itemPosition);
                  if (shareIntent != null) {
                     startActivity(shareIntent);
                     return true;
                  }
               }
               return true;

            default:
               return super.onContextItemSelected(item);
         }
      }
      return super.onContextItemSelected(item);
   }

   @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
      switch (requestCode) {
         case 2:
            // grantResults can be empty when the permission dialog is interrupted, so the length
            // is checked before indexing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
               setAsWallpaper(selectedPosition);
            }
            break;
         default:
            // On any other request code let super handle it
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            break;
      }
   }

   // Reloads the content ads
   @Override public void onDelayedAdLoad() {
      super.onDelayedAdLoad();
      final LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
      AdLoader.loadContentAds(this, contentAdLayout);
   }

   /**
    Returns the intent to use for sharing an image file
    @param index The index position of the selected item in the index array.
    @return The share intent reference for the described image asset, or null
    */
   private Intent getShareIntent(int index) {
      Intent shareIntent = null;
      if (shareEnabled) {
         shareIntent = new Intent(Intent.ACTION_SEND);
         shareIntent.setType("image/jpeg");
         String photoPath = getPhotoPath(index);
         if (photoPath != "") {
            // The photo is shared through the app's asset content provider, using the asset path
            // as the URI path, so no copy to external storage is needed. Null is returned when the
            // path is empty.
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://co.alberia.handshadows.provider.FileAssetProvider/" + photoPath));

            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
         } else {
            shareIntent = null;
         }
      }
      return shareIntent;
   }
   /**
    * The adapter that supplies the thumbnails of the photo index grid.
    */
   public static final class PhotoAdapter extends RecyclerView.Adapter {

      // The list of photo files
      String[] photoFiles;

      // Resource id of the thumbnail file list
      int fileListResId = R.array.Gallery43543_photo_index_files;

      // Resources and layout inflater members
      Resources resources;
      private final LayoutInflater inflater;

      // The image loader
      private ImageLoader imageLoader = null;

      // The target thumbnail size for this image loader
      private int thumbnailSize;

      private PhotoSelectionListener listener;

      /**
       * Constructs a new photo adapter for the photo index grid
       */
      public PhotoAdapter(Context context, int thumbnailSize, PhotoSelectionListener listener) {
         inflater = LayoutInflater.from(context);
         imageLoader = ImageLoader.getInstance(context);
         resources = context.getResources();
         // The thumbnails come from a different string array than the full-size photos in
         // getPhotoPath. Grid positions are passed straight to getPhotoPath, so both arrays must
         // list the same photos in the same order.
         photoFiles = resources.getStringArray(fileListResId);
         this.thumbnailSize = thumbnailSize;
         this.listener = listener;
      }

      /**
       * Gets the length of the photo file list
       */
      @Override
      public final int getItemCount() {
         return photoFiles.length;
      }

      /**
       * Called by RecyclerView to display the data at the specified position. This method should
       * update the contents of the ViewHolder's View to reflect the item at the given position.
       */
      @Override
      public final void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
         ThumbnailViewHolder viewHolder = (ThumbnailViewHolder) holder;
         // Load and assign the thumbnail image
         if ((null != viewHolder) && (null != viewHolder.thumbnail)) {
            String photoPath = "Gallery43543/gallery_377851_315473_43543/" + photoFiles[index];
            ThumbnailLoadTask task = new ThumbnailLoadTask(viewHolder.thumbnail, photoPath);
            viewHolder.thumbnail.setTag(photoPath);

            // The tag marks the view as waiting for this path; it is cleared when the image is available at once
            BitmapDrawable thumbnail = imageLoader.loadImage(photoPath, task);
            if (null != thumbnail) {
               viewHolder.thumbnail.setImageDrawable(thumbnail);
               viewHolder.thumbnail.setTag(null);
            }
         }
      }

      /**
       * Called when RecyclerView needs a new RecyclerView.ViewHolder of the given type
       * to represent an item
       */
      @Override
      public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
         View itemView = LayoutInflater.from(viewGroup.getContext())
            .inflate(R.layout.index_grid_entry, viewGroup, false);

         return new ThumbnailViewHolder(itemView, thumbnailSize, listener);
      }

      /**
       * Simple view holder which handles clicks and context menus on its thumbnail.
       */
      public static final class ThumbnailViewHolder
         extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
         /**
          The interface layout thumbnail image
          */
         ImageView thumbnail = null;

         private PhotoSelectionListener listener;
         /**
          * The view holder
          *
          * @param itemView the inflated grid entry view
          * @param thumbnailSize the width / height (in pixels) for the referenced thumbnail ImageView
          */
         public ThumbnailViewHolder(View itemView, int thumbnailSize, PhotoSelectionListener listener) {

            super(itemView);
            this.listener = listener;
            // Set on click listener to view entire collection of images
            itemView.setOnClickListener(this);

            // With both flags false no long-press menu is attached. wallpaperEnabled is static and
            // defaults to false.
            if(wallpaperEnabled || shareEnabled) {
               itemView.setOnCreateContextMenuListener(this);
            }

            thumbnail = itemView.findViewById(R.id.thumbnail);
            if (null != thumbnail) {
               // Set width and height of the thumbnail explicitly
               LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
               // LinearLayout params only take effect if the thumbnail's parent in
               // index_grid_entry is a LinearLayout.
               thumbnail.setLayoutParams(params);
            }
         }


         /**
          * Called when a view has been clicked.
          *
          * @param v The view that was clicked.
          */
         @Override
         public final void onClick(View v) {
            if(null!=listener) {
               listener.onPhotoSelected(getAdapterPosition());
            }
         }

         /**
          Creates the context menu items and groups for long click events.
          @param menu The context menu
          @param v The view that makes the context menu
          @param menuInfo The context menu information.
          */
         @Override
         public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            final int cmIndex = getAdapterPosition();

            // build context menu for the long-pressed item
            menu.setHeaderTitle(R.string.photo_context_menu_title);
            if (wallpaperEnabled) {
               // The item id carries the adapter position and the group id picks the action.
               // onContextItemSelected relies on both: group 1 is wallpaper and group 3 is share.
               menu.add(1, cmIndex, Menu.NONE, R.string.photo_context_menu_wallpaper);
            }
            if (shareEnabled) {
               menu.add(3, cmIndex, Menu.NONE, R.string.photo_context_menu_share);
            }
         }
      }
   }


}
