/*
 * Lists the app's saved creations from one storage folder in a RecyclerView and lets the user
 * share or delete them. The int type, kept in the arguments, picks the folder in onCreateView: 1
 * means the audio creations path with a one-column list, and any other value means the video path
 * with a two-column grid. Each onResume rebuilds the list from that folder, newest first, and
 * attaches a fresh adapter, whose callbacks come back through onDelete and onShare. onDelete asks
 * for confirmation in a dialog, then deletes the file and drops its entry from the same list the
 * adapter shows.
 */
package com.velreria.birthdaysongwithname.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velreria.birthdaysongwithname.R;
import com.velreria.birthdaysongwithname.adapter.MyCreationAdapter;
import com.velreria.birthdaysongwithname.adapter.SongAdapter;
import com.velreria.birthdaysongwithname.interfaces.Delete_interface;
import com.velreria.birthdaysongwithname.interfaces.Share_interface;
import com.velreria.birthdaysongwithname.model.SongModel;
import com.velreria.birthdaysongwithname.utils.Alana_GridSpacing;
import com.velreria.birthdaysongwithname.utils.HelperResizer;
import com.velreria.birthdaysongwithname.utils.StorageFileUtils;
import com.velreria.birthdaysongwithname.utils.helper;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class CreationFragment extends Fragment implements Share_interface, Delete_interface
{

	RecyclerView songRecycler;
	Context mContext;
	/**
	 * Backing list for the type 1 adapter; it is cleared and refilled on each onResume, and it is
	 * the only list onShare reads.
	 */
	ArrayList<SongModel> audioMusic = new ArrayList<>();
	/**
	 * Set by the int constructor, which keeps it in the arguments too, so a fragment that the
	 * framework re-creates gets it back; 1 otherwise.
	 */
	private int type = 1;
	SongAdapter songAdapter;
	private MyCreationAdapter myCreationAdapter;
	/**
	 * Set in onCreateView, which the lifecycle runs before onResume reads it.
	 */
	private File mediaStorageDir;
	Dialog delete_d;
	Uri Share_uri;
	/**
	 * Backing list for the adapter used when type is not 1. Being static, it is shared by every
	 * instance of this class, so each onResume clears it for all of them.
	 */
	public static ArrayList<SongModel> songModels = new ArrayList<>();
	/**
	 * Overwritten on each pass of the onResume loops, so afterwards it holds the last file in
	 * sorted order, which is the oldest.
	 */
	File file;

	/**
	 * The framework uses this public no-argument constructor when it re-creates the fragment; type
	 * then comes back from the arguments.
	 */
	public CreationFragment()
	{
	}

	public CreationFragment(int type)
	{
		this.type = type;
		// Kept in the arguments too, which the framework hands to the re-created fragment.
		Bundle args = new Bundle();
		args.putInt("type", type);
		setArguments(args);
	}


	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View root_view = inflater.inflate(R.layout.fragment_audio, container, false);
		mContext = getActivity();
		// Arguments win over the field, and a missing key falls back to 1, so only a stored value
		// other than 1 switches to the video folder and grid.
		if (getArguments() != null)
		{
			type = getArguments().getInt("type", 1);
		}
		UI(root_view);
		if (type == 1)
		{
			mediaStorageDir = new File(StorageFileUtils.get_my_creation_Audio_Path(mContext));
		}
		else
		{
			mediaStorageDir = new File(StorageFileUtils.get_my_creation_Video_Path(mContext));
		}

		// Type 1 gets a single-column vertical list, and any other type gets a two-column grid.
		if (type == 1)
		{
			songRecycler.setLayoutManager(new LinearLayoutManager(mContext));
			songRecycler.addItemDecoration(new Alana_GridSpacing(1, 15, false));

		}
		else
		{

			songRecycler.setLayoutManager(new GridLayoutManager(mContext, 2));
			songRecycler.addItemDecoration(new Alana_GridSpacing(2, 15, true));

		}


		return root_view;
	}

	private void UI(View v)
	{
		init(v);
		Resize();

		// Allow sharing file:// URIs without a FileUriExposedException
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
		{
			try
			{
				Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
				m.invoke(null);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

	}

	private void Resize()
	{
		int deviceWidth = getResources().getDisplayMetrics().widthPixels;
		int deviceHeight = getResources().getDisplayMetrics().heightPixels;

	}


	@Override
	public void onResume()
	{
		super.onResume();
		songModels.clear();
		audioMusic.clear();
		// If the folder does not exist, both lists stay empty and no new adapter is attached.
		if (mediaStorageDir.exists())
		{
			final File[] files = mediaStorageDir.listFiles();

			// Newest files first
			Arrays.sort(files, new Comparator()
			{
				public int compare(Object o1, Object o2)
				{

					// Sorts by modification time, newest first: a file modified at 2000 ms
					// compared with one at 1000 ms returns -1, so the 2000 ms file comes first.
					// Equal times return 0.
					if (((File) o1).lastModified() > ((File) o2).lastModified())
					{
						return -1;
					}
					else if (((File) o1).lastModified() < ((File) o2).lastModified())
					{
						return +1;
					}
					else
					{
						return 0;
					}

				}

				;
			});


			if (type == 1)
			{
				for (File f : files)
				{
					file = f;
					SongModel songModel = new SongModel();
					String path = f.getAbsolutePath();
					String name = f.getName();
					songModel.setPath(path);
					songModel.setName(name);
					audioMusic.add(songModel);

				}

				// The fragment is passed twice because it implements both the share and the delete
				// callback interfaces.
				songAdapter = new SongAdapter(mContext, audioMusic, this, this);
				songRecycler.setAdapter(songAdapter);
				songRecycler.setHasFixedSize(true);

				songAdapter.notifyDataSetChanged();
			}
			else
			{
				for (File f : files)
				{
					file = f;
					SongModel songModel = new SongModel();
					String path = f.getAbsolutePath();
					String name = f.getName();
					songModel.setPath(path);
					songModel.setName(name);
					songModels.add(songModel);
				}

				// Only delete is wired here; the position the adapter reports indexes songModels
				// inside onDelete.
				myCreationAdapter = new MyCreationAdapter(getContext(), songModels, new MyCreationAdapter.OnCreationListener()
				{


					@Override
					public void onClickDelete(String song, int position)
					{
						onDelete(position);

					}

				});
				songRecycler.setHasFixedSize(true);
				songRecycler.setAdapter(myCreationAdapter);
				myCreationAdapter.notifyDataSetChanged();
			}


		}


	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
	}

	private void init(View v)
	{
		songRecycler = v.findViewById(R.id.songRecycler);

	}


	public void onDelete(int pos)
	{
		// The list that backs the adapter shown for this type
		ArrayList<SongModel> creations = type == 1 ? audioMusic : songModels;
		// The path is captured now, before the dialog opens. pos must be a valid index into the
		// chosen list, or get throws IndexOutOfBoundsException.
		String path = creations.get(pos).getPath();
		delete_d = new Dialog(mContext);
		// The no-title feature is requested before setContentView, because a window's features
		// must be set before its content is added.
		delete_d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		delete_d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Not cancelable, so back or an outside tap does not close it; only No or Yes does.
		delete_d.setCancelable(false);
		delete_d.setContentView(R.layout.delete_dialog);
		delete_d.show();

		RelativeLayout papa = delete_d.findViewById(R.id.papa);
		ConstraintLayout dialogg = delete_d.findViewById(R.id.dialogg);
		LinearLayout layasd = delete_d.findViewById(R.id.layasd);
		LinearLayout bii = delete_d.findViewById(R.id.bii);
		TextView no = delete_d.findViewById(R.id.no);
		TextView yes = delete_d.findViewById(R.id.yes);

		// Sizing runs after setContentView and show, once the dialog's views can be found.
		HelperResizer.getheightandwidth(mContext);
		HelperResizer.setSize(papa, 1008, 528, true);
		HelperResizer.setSize(dialogg, 900, 420, true);
		HelperResizer.setHeight(1080);
		HelperResizer.setHeight(mContext, layasd, 100);
		HelperResizer.setHeight(mContext, bii, 100);
		no.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				delete_d.dismiss();
			}
		});

		yes.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				delete_d.dismiss();
				File creation = new File(path);
				// Deletes the file through helper, then removes the same index from the list. Both
				// adapters are null-checked because onResume builds only the one for this
				// fragment's type.
				helper.deleteDirectory(mContext, creation);
				creations.remove(pos);
				if (songAdapter != null)
				{
					songAdapter.notifyDataSetChanged();
				}
				if (myCreationAdapter != null)
				{
					myCreationAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public void onShare(int position)
	{
		// Always reads audioMusic, the type 1 list. The URI authority passed below is the package
		// name, so it must match the authority the app's FileProvider declares, or getUriForFile
		// throws.
		String m_path = audioMusic.get(position).getPath();

		// A content URI from the app's FileProvider, which the read grant lets the receiver open.
		Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName(), new File(m_path));
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("audio/*");
		share.putExtra(Intent.EXTRA_STREAM, uri);
		share.putExtra(Intent.EXTRA_TEXT, "Hey please check this application https://play.google.com/store/apps/details?id=" + mContext.getPackageName());
		// Intent.createChooser wraps the send intent so the user picks the receiving app under the
		// given title.
		share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		share.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		startActivity(Intent.createChooser(share, "Share Sound File"));

	}


}
