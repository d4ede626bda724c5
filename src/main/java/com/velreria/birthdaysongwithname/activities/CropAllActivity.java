/*
 * Crops a list of image paths one by one to the fixed aspect ratio in Utils.cropper_width and
 * Utils.cropper_height. The user can crop each image with a button, or start an automatic run in
 * which delayed callbacks crop each image as the view frames it after a reset. onCreate copies the
 * paths from the "selectedImages" extra into the shared Utils.selectedList. Each crop is saved to
 * a temp file, recorded in Utils.kru_selectedList_process and written back into
 * GallleryActivity.list_new_pic_selected at the same zero-based position. After the last image the
 * saved paths are joined and sent to Unity, then this screen and the gallery screen finish.
 */
package com.velreria.birthdaysongwithname.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velreria.birthdaysongwithname.R;
import com.velreria.birthdaysongwithname.model.ImageModel;
import com.velreria.birthdaysongwithname.utils.HelperResizer;
import com.velreria.birthdaysongwithname.utils.StorageFileUtils;
import com.velreria.birthdaysongwithname.utils.Utils;
import com.naver.android.helloyako.imagecrop.view.ImageCropView;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.ArrayList;

public class CropAllActivity extends Activity
{

	private ImageCropView imageCropView;
	private View frameBack, frameDone;
	private LinearLayout llManual, llAll;
	private ImageView img1;
	private TextView txtProgress;
	private SeekBar progressbar;
	private RelativeLayout lay_Pg;
	ProgressBar iv_loader;
	private ImageView ivBack, iv_done;
	private TextView tvTitle;
	private LinearLayout relativeTop;
	/**
	 * currentIndex is the one-based position of the image shown in imageCropView; the matching
	 * list index is currentIndex - 1. width and height are copied from Utils in onCreate, while
	 * the crop calls read Utils directly.
	 */
	private int totalImages = 0, width = 0, height = 0, currentIndex = 1;
	private Context mContext;
	/**
	 * Set from the first crop tap; onBackPressed ignores back while it is set, and only the manual
	 * save path and cropFailed clear it.
	 */
	private boolean isCropRunning;
	/**
	 * One timestamp serves every debounced button, so a tap on any of them also blocks taps on the
	 * others for 500 ms.
	 */
	private long mLastClickTime = 0;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.magical_activity_crop_all);
		mContext = this;
		// Views are bound and sized right after setContentView, before any field below touches
		// them.
		xml();
		isCropRunning = false;

		Intent data = getIntent();
		width = Utils.cropper_width;
		height = Utils.cropper_height;
		// Utils.selectedList is static and shared, so it is cleared before being refilled with
		// this run's paths.
		Utils.selectedList.clear();
		Utils.selectedList.addAll(data.getStringArrayListExtra("selectedImages"));
		// The previous run's results are dropped so the joined path string holds only crops made
		// here.
		Utils.kru_selectedList_process.clear();
		totalImages = Utils.selectedList.size();
		// Progress is shown as currentIndex out of totalImages, e.g. 2 of 5.
		progressbar.setMax(totalImages);

		// This cover layer swallows every touch, so while it is visible the crop view cannot be
		// panned or zoomed during automatic cropping.
		findViewById(R.id.cropLayer).setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return true;
			}
		});

		// An empty list makes get(0) throw; the exception is swallowed and the view stays empty.
		try
		{
			imageCropView.setImageFilePath(Utils.selectedList.get(0));
		} catch (Exception e)
		{

		}

		imageCropView.setAspectRatio(Utils.cropper_width, Utils.cropper_height);

		// lay_Pg also swallows touches, blocking input while it is visible.
		lay_Pg.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return true;
			}
		});

		findViewById(R.id.crop_btn).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				// mis - click prevention, using threshold of 500 ms
				if (SystemClock.elapsedRealtime() - mLastClickTime < 500)
				{
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();

				singleImageCrop();
			}
		});

		findViewById(R.id.autocrop).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				// mis - click prevention, using threshold of 500 ms
				if (SystemClock.elapsedRealtime() - mLastClickTime < 500)
				{
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();

				isCropRunning = true;
				findViewById(R.id.crop_btn).setVisibility(View.VISIBLE);
				findViewById(R.id.cropLayer).setVisibility(View.VISIBLE);
				showProgressUI();
				llManual.setVisibility(View.INVISIBLE);
				llAll.setVisibility(View.VISIBLE);
				txtProgress.setText(currentIndex + "/" + totalImages);
				progressbar.setProgress(currentIndex);
				// If the view is still animating a zoom, the tap crops nothing, though the layers
				// and progress are already shown.
				if (!imageCropView.isChangingScale())
				{
					// Buttons are disabled before cropping so a second tap cannot crop the same
					// image twice.
					findViewById(R.id.crop_btn).setEnabled(false);
					findViewById(R.id.autocrop).setEnabled(false);
					findViewById(R.id.restore_btn).setEnabled(false);
					Bitmap croppedImage = imageCropView.getCroppedImage();
					if (croppedImage != null)
					{
						// Starts the chain: bitmapConvertToFileAuto saves this crop and schedules
						// the crop of the next image itself.
						bitmapConvertToFileAuto(croppedImage, Utils.selectedList.get(currentIndex - 1), currentIndex - 1);
					} else
					{
						Toast.makeText(CropAllActivity.this, R.string.fail_to_crop, Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	/**
	 * Crops the image at currentIndex - 1 as the user framed it and hands it to
	 * bitmapConvertToFile, which loads the next image or ends the run.
	 */
	private void singleImageCrop()
	{
		isCropRunning = true;
		if (!imageCropView.isChangingScale())
		{
			showProgressUI();
			findViewById(R.id.crop_btn).setEnabled(false);
			findViewById(R.id.restore_btn).setEnabled(false);
			findViewById(R.id.autocrop).setEnabled(false);
			Bitmap croppedImage = imageCropView.getCroppedImage();
			if (croppedImage != null)
			{
				bitmapConvertToFile(croppedImage, Utils.selectedList.get(currentIndex - 1), currentIndex - 1);
			} else
			{
				Toast.makeText(CropAllActivity.this, R.string.fail_to_crop, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Posted through runOnUiThread, so it may be called from any thread; it shows the loader in
	 * place of the done icon.
	 */
	private void showProgressUI()
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				iv_loader.setVisibility(View.VISIBLE);
				iv_done.setVisibility(View.INVISIBLE);
				iv_done.invalidate();
				iv_loader.invalidate();
			}
		});
	}

	/**
	 * Reverse of showProgressUI: hides the loader and shows the done icon again.
	 */
	private void dismissProgressUI()
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				iv_loader.setVisibility(View.GONE);
				iv_done.setVisibility(View.VISIBLE);
				iv_done.invalidate();
				iv_loader.invalidate();
			}
		});
	}

	/**
	 * Binds every view field, scales views through HelperResizer with fixed design sizes, and
	 * wires the back and done frames.
	 */
	private void xml()
	{
		imageCropView = findViewById(R.id.image);
		llManual = findViewById(R.id.llManual);
		llAll = findViewById(R.id.llAll);

		txtProgress = findViewById(R.id.progressText);
		progressbar = findViewById(R.id.seekBar);
		lay_Pg = findViewById(R.id.lay_Pg);
		img1 = findViewById(R.id.img1);
		iv_loader = findViewById(R.id.iv_loader);
		// The automatic progress row starts hidden so the manual button row shows first.
		llAll.setVisibility(View.INVISIBLE);
		iv_done = findViewById(R.id.iv_done);
		ivBack = findViewById(R.id.iv_back);
		tvTitle = findViewById(R.id.tv_title);
		relativeTop = findViewById(R.id.relative_top);

		frameBack = findViewById(R.id.frame_back);
		frameDone = findViewById(R.id.frame_done);


		HelperResizer.setHeight(mContext, relativeTop, 150);
		HelperResizer.setSize(ivBack, 60, 60, true);
		HelperResizer.setSize(iv_done, 80, 80, true);
		HelperResizer.setSize(iv_loader, 100, 100, true);
		HelperResizer.setSize(img1, 250, 250);

		HelperResizer.setHeightWidthAsWidth(CropAllActivity.this, findViewById(R.id.crop_btn), 151, 108);
		HelperResizer.setHeightWidthAsWidth(CropAllActivity.this, findViewById(R.id.autocrop), 151, 108);
		HelperResizer.setHeightWidthAsWidth(CropAllActivity.this, findViewById(R.id.restore_btn), 151, 108);

		HelperResizer.setHeight(mContext, llManual, 160);
		HelperResizer.setHeight(mContext, llAll, 160);


		HelperResizer.setWidth(mContext, progressbar, 650);
		HelperResizer.setPadding(mContext, progressbar, 20, 0, 20, 0);

		frameBack.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				onBackPressed();
			}
		});

		// The done icon crops the current image just like crop_btn and shares its debounce
		// timestamp.
		frameDone.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				// mis - click prevention, using threshold of 500 ms
				if (SystemClock.elapsedRealtime() - mLastClickTime < 500)
				{
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
				singleImageCrop();
			}
		});
	}

	/**
	 * Same steps as the autocrop click handler in onCreate, without the call to showProgressUI.
	 */
	private void autoImagesCrop()
	{
		isCropRunning = true;
		findViewById(R.id.crop_btn).setVisibility(View.VISIBLE);
		findViewById(R.id.cropLayer).setVisibility(View.VISIBLE);
		llManual.setVisibility(View.INVISIBLE);
		llAll.setVisibility(View.VISIBLE);
		txtProgress.setText(currentIndex + "/" + totalImages);
		progressbar.setProgress(currentIndex);
		if (!imageCropView.isChangingScale())
		{
			findViewById(R.id.crop_btn).setEnabled(false);
			findViewById(R.id.autocrop).setEnabled(false);
			findViewById(R.id.restore_btn).setEnabled(false);
			Bitmap croppedImage = imageCropView.getCroppedImage();
			if (croppedImage != null)
			{
				bitmapConvertToFileAuto(croppedImage, Utils.selectedList.get(currentIndex - 1), currentIndex - 1);
			} else
				Toast.makeText(CropAllActivity.this, R.string.fail_to_crop, Toast.LENGTH_SHORT).show();
		}
	}

	// whether the view bitmap is large enough for the requested crop size
	private boolean isPossibleCrop(int width, int height)
	{
		Bitmap image_bitmap = imageCropView.getViewBitmap();
		if (image_bitmap == null)
		{
			return false;
		}

		int _width = image_bitmap.getWidth();
		int _height = image_bitmap.getHeight();
		// Example: an 800x400 view bitmap checked against 600x600 gives true, since 800 >= 600
		// even though 400 < 600; 500x500 against 600x600 gives false.
		if (_width >= width || _height >= height)
		{
			return true; // true if either side is at least the cropped size
		} else
		{
			return false;
		}
	}

	/**
	 * The parameter currentIndex is the zero-based list index and shadows the one-based field,
	 * reached as this.currentIndex. The crop is saved and recorded at once, then after 500 ms the
	 * next image is loaded or the run ends.
	 */
	public File bitmapConvertToFile(final Bitmap croppedImage, String originalImageURL, final int currentIndex)
	{
		File croppedImageFile = null;
		lay_Pg.setVisibility(View.VISIBLE);
		// remember now we might have many pictures to crop !
		try
		{
			final String croppedImageURL = StorageFileUtils.saveBitmapTemp(mContext, croppedImage, Utils.getPicNameByPosition(currentIndex));

			// since there is no preview of cropped image is possible , keep its
			// original Image
			Utils.kru_selectedList_process.add(new ImageModel("", "", originalImageURL, "", croppedImageURL));
			croppedImageFile = new File(croppedImageURL);
			Utils.scanMedia(mContext, croppedImageURL);
			// The cropped path is written back into the gallery's shared list at the same index,
			// so that list must hold the images in the same order as selectedList.
			ImageModel model = GallleryActivity.list_new_pic_selected.get(currentIndex);
			model.setCroppedPath(croppedImageURL);
			GallleryActivity.list_new_pic_selected.set(currentIndex, model);
			// The bitmap is freed once saved and must not be drawn after this.
			croppedImage.recycle();

			// More images remain while the one-based field is below totalImages. With 3 images,
			// field values 1 and 2 advance, while 3 fails the test and ends the run.
			if (this.currentIndex < totalImages && !TextUtils.isEmpty(Utils.selectedList.get(this.currentIndex - 1)))
			{
				// The field is incremented inside this callback, so the next image loads and the
				// buttons come back only after the 500 ms delay.
				new Handler().postDelayed(new Runnable()
				{

					@Override
					public void run()
					{
						CropAllActivity.this.currentIndex++;
						imageCropView.setImageFilePath(Utils.selectedList.get(CropAllActivity.this.currentIndex - 1));
						imageCropView.resetDisplay();
						findViewById(R.id.crop_btn).setEnabled(true);
						findViewById(R.id.restore_btn).setEnabled(true);
						findViewById(R.id.autocrop).setEnabled(true);
						dismissProgressUI();
					}
				}, 500);
			} else
			{
				new Handler().postDelayed(new Runnable()
				{

					@Override
					public void run()
					{
						dismissProgressUI();
						final StringBuilder cropped = new StringBuilder();

						if (Utils.kru_selectedList_process != null && Utils.kru_selectedList_process.size() != 0)
						{

							// Paths are joined with "?" in save order, e.g. a?b?c for three crops.
							for (int i = 0; i < Utils.kru_selectedList_process.size(); i++)
							{
								if (i == 0)
									cropped.append(Utils.kru_selectedList_process.get(i).getCroppedPath());
								else
									cropped.append("?").append(Utils.kru_selectedList_process.get(i).getCroppedPath());
							}
							// selected_OriginalImageList gets a fresh copy of the gallery list,
							// which now carries the cropped paths.
							GallleryActivity.selected_OriginalImageList = new ArrayList<>();
							GallleryActivity.selected_OriginalImageList.addAll(GallleryActivity.list_new_pic_selected);
							Utils.selectedList.clear();
							lay_Pg.setVisibility(View.GONE);
							moveBackToBasePart(cropped.toString());


						}
						// The gallery screen is closed even when no crop was recorded.
						if (GallleryActivity.galleryActivity != null)
							GallleryActivity.galleryActivity.finish();
						finish();
					}
				}, 500);
			}
			// Only the manual path clears this flag. After automatic cropping starts, back presses
			// stay ignored until the screen finishes. The buttons stay off until the next image is
			// loaded, so the same image is not cropped twice.
			isCropRunning = false;
			lay_Pg.setVisibility(View.GONE);

		} catch (Exception e)
		{
			cropFailed(e);
		}
		return croppedImageFile;
	}

	/**
	 * Sends one string to the Unity object UserData, method AfterReArrangeImagesDone. Backticks
	 * split it into four fields: the joined cropped paths, the audio path as a file URL followed
	 * by start and end time after "?", the asset bundle path as a file URL, and the title.
	 */
	private void moveBackToBasePart(String croppedPaths)
	{
		UnityPlayer.UnitySendMessage("UserData", "AfterReArrangeImagesDone", croppedPaths + "`" + "file:///" + Utils.currentBaseModel.getOffline_audioPath() + "?" + Utils.startTime + "?" + Utils.endTime + "`" + "file:///" + Utils.currentBaseModel.getOffline_assentBundlePath() + "`" + Utils.currentBaseModel.getFile_title());
	}

	/**
	 * Automatic variant: it advances the one-based field at once and, after the next image loads,
	 * crops it without user input. Each call schedules the next until the list ends. Buttons are
	 * not re-enabled on this path.
	 */
	public File bitmapConvertToFileAuto(final Bitmap croppedImage, String originalImageURL, int currentIndex)
	{
		lay_Pg.setVisibility(View.VISIBLE);
		File croppedImageFile = null;
		{
			// remember now we might have many pictures to crop !
			try
			{
				final String croppedImageURL = StorageFileUtils.saveBitmapTemp(mContext, croppedImage, Utils.getPicNameByPosition(currentIndex));

				// since there is no preview of cropped image is possible , keep its
				// original Image
				Utils.kru_selectedList_process.add(new ImageModel("", "", originalImageURL, "", croppedImageURL));
				croppedImageFile = new File(croppedImageURL);
				Log.d("cropping", " auto saved " + croppedImageURL);
				Utils.scanMedia(mContext, croppedImageURL);
				Log.d("cropping", " auto onScanCompleted true ");
				// store the cropped path on the matching entry of list_new_pic_selected
				ImageModel model_temp = GallleryActivity.list_new_pic_selected.get(currentIndex);
				model_temp.setCroppedPath(croppedImageURL);
				GallleryActivity.list_new_pic_selected.set(currentIndex, model_temp);
				croppedImage.recycle();
				// Same test as the manual path: with 3 images, field values 1 and 2 advance and 3
				// ends the run.
				if (this.currentIndex < totalImages && !TextUtils.isEmpty(Utils.selectedList.get(this.currentIndex - 1)))
				{
					this.currentIndex++;
					txtProgress.setText(this.currentIndex + "/" + totalImages);
					progressbar.setProgress(this.currentIndex);
					imageCropView.setImageFilePath(Utils.selectedList.get(this.currentIndex - 1));
					imageCropView.resetDisplay();
					Log.d("cropping", " auto next image placed. ");
					// Waits 1 s after resetDisplay, then retries every 100 ms while the view still
					// changes scale, and only then crops the image as the reset framed it.
					new Handler().postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							// Checked again later while the view still animates, as the animation
							// runs on this same thread.
							if (imageCropView.isChangingScale())
							{
								new Handler().postDelayed(this, 100);
								return;
							}
							runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									Log.d("cropping", " auto begin to save changed Pos image true ");
									if (!imageCropView.isChangingScale())
									{
										Bitmap croppedImage = imageCropView.getCroppedImage();
										if (croppedImage != null)
										{
											// Each step runs from a new Handler callback, so the
											// chain does not deepen the stack from one image to
											// the next.
											bitmapConvertToFileAuto(croppedImage, Utils.selectedList.get(CropAllActivity.this.currentIndex - 1), CropAllActivity.this.currentIndex - 1);
											croppedImage.recycle();
										} else
										{
											Toast.makeText(CropAllActivity.this, R.string.fail_to_crop, Toast.LENGTH_SHORT).show();
										}
									}
								}
							});

						}
					}, 1000);
				} else
				{

					// The last image ends the run at once, without the 500 ms delay used by the
					// manual path.
					final StringBuilder cropped = new StringBuilder();
					if (Utils.kru_selectedList_process != null && Utils.kru_selectedList_process.size() != 0)
					{

						for (int i = 0; i < Utils.kru_selectedList_process.size(); i++)
						{
							if (i == 0)
							{
								cropped.append(Utils.kru_selectedList_process.get(i).getCroppedPath());
							} else
							{
								cropped.append("?").append(Utils.kru_selectedList_process.get(i).getCroppedPath());
							}

						}
						GallleryActivity.selected_OriginalImageList = new ArrayList<>();
						GallleryActivity.selected_OriginalImageList.addAll(GallleryActivity.list_new_pic_selected);
						Utils.selectedList.clear();
						lay_Pg.setVisibility(View.GONE);
						moveBackToBasePart(cropped.toString());

					}
					if (GallleryActivity.galleryActivity != null)
						GallleryActivity.galleryActivity.finish();
					finish();
				}
				lay_Pg.setVisibility(View.GONE);
			} catch (Exception e)
			{
				cropFailed(e);
			}

			return croppedImageFile;
		}
	}

	// A failed save gives the screen back: the message shows, and the buttons and back work again.
	private void cropFailed(Exception e)
	{
		e.printStackTrace();
		Toast.makeText(CropAllActivity.this, R.string.fail_to_crop, Toast.LENGTH_SHORT).show();
		isCropRunning = false;
		lay_Pg.setVisibility(View.GONE);
		// Returns to the manual layout: the cover layer goes away and the manual button row
		// replaces the progress row.
		findViewById(R.id.cropLayer).setVisibility(View.GONE);
		llManual.setVisibility(View.VISIBLE);
		llAll.setVisibility(View.INVISIBLE);
		dismissProgressUI();
		findViewById(R.id.crop_btn).setEnabled(true);
		findViewById(R.id.restore_btn).setEnabled(true);
		findViewById(R.id.autocrop).setEnabled(true);
	}

	/**
	 * Stores the crop view's current state through saveState and makes sure the restore button can
	 * be used afterwards.
	 */
	public void onClickSaveButton(View v)
	{
		imageCropView.saveState();

		View restore_button = findViewById(R.id.restore_btn);
		if (!restore_button.isEnabled())
			restore_button.setEnabled(true);
	}

	@Override
	public void onBackPressed()
	{
		// Back closes the screen without sending anything to Unity.
		if (!isCropRunning)
			finish();
	}

	public void onClickRestoreButton(View v)
	{

		// mis - click prevention, using threshold of 500 ms
		if (SystemClock.elapsedRealtime() - mLastClickTime < 500)
		{
			return;
		}
		mLastClickTime = SystemClock.elapsedRealtime();

		// Resets the crop view through resetDisplay, behind the same shared debounce as the crop
		// buttons.
		imageCropView.resetDisplay();
	}
}
