/*
 * Binds a mixed list of AdView banners and objImageDirectory entries to RecyclerView rows, picking
 * the row kind from each item's class. Ad rows move the shared AdView into the recycled container
 * and request a new ad. Directory rows show name, shortened content and date, and keep the path in
 * the name view's tag, which the delete and share buttons read back. Tapping a row opens either a
 * folder list or the first file in the image viewer. Delete asks first, removes the entry from
 * disk and from the shared list, then redraws; share sends one or several file URIs through a
 * chooser.
 */
package com.melrizo.hanziconverter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists image directories with an AdView at every index that is a multiple of nine. The list
 * passed in holds AdView and objImageDirectory items; each row's type follows its item, so the
 * casts in onBindViewHolder still hold after a row is deleted.
 */
public class rcvImageDirectoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to load resources and animations, build dialogs and toasts, and start the folder,
     * viewer and share activities.
     */
    private Context								context;
    /**
     * The caller's own list, stored without copying, so a delete here also removes the entry from
     * the caller's list; getItemCount treats null as empty.
     */
    private ArrayList<Object> 					arlItem;

    /**
     * AD_TYPE and FILE_TYPE are the two values getItemViewType returns; onCreateViewHolder and
     * onBindViewHolder only test for FILE_TYPE, so any other value is handled as an ad row.
     */
    private static final int 							AD_TYPE 				= 0;
    private static final int 							FILE_TYPE 				= 1;

    public rcvImageDirectoryAdapter(Context _context, ArrayList<Object>	_arlItem) {
        context 	= _context;
        arlItem 	= _arlItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The ad layout is only a container; the AdView itself comes from the list and is attached
        // in onBindViewHolder.
        if (viewType != FILE_TYPE) {
            View itemView = LayoutInflater.from(
                    viewGroup.getContext()).inflate(R.layout.item_recyclerview_admob,
                        viewGroup,
                        false);

            return new AdsViewHolder(itemView);
        } else {
            View layoutView = LayoutInflater.from(
                    viewGroup.getContext()).inflate(R.layout.item_image_directory,
                        viewGroup,
                        false);

            return new ImageDirectoryViewHolder(layoutView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Uses the same class test as getItemViewType, so the holder cast below matches the holder
        // onCreateViewHolder made for this type.
        if (getItemViewType(position) != FILE_TYPE) {
            AdsViewHolder myHolder = (AdsViewHolder) holder;

            AdView	objAdView = (AdView) arlItem.get(position);

            final ViewGroup layoutAdsMain   = (ViewGroup)myHolder.itemView;

            // A recycled container may still hold the AdView from its last bind; clearing it first
            // keeps each ad row to one banner.
            if (layoutAdsMain.getChildCount() > 0) {
                layoutAdsMain.removeAllViews();
            }

            // A view can have only one parent, and addView throws IllegalStateException for a
            // child that is still attached, so the AdView is first detached from whatever row held
            // it before.
            if (objAdView.getParent() != null) {
                ViewGroup	parent					= (ViewGroup)objAdView.getParent();

                parent.removeView(objAdView);
            }

            layoutAdsMain.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));

            // A new request is sent on every bind, so a banner that scrolls back into view is
            // loaded again.
            objAdView.loadAd(new AdRequest.Builder().build());
            layoutAdsMain.addView(objAdView);
        } else {
            final ImageDirectoryViewHolder 							imageDirectoryViewHolder;

            final objImageDirectory 								objnImageDirectory;
            Animation 												objnAnimation;

            String 													strContent;

            imageDirectoryViewHolder 	= (ImageDirectoryViewHolder)holder;
            objnImageDirectory 			= (objImageDirectory) arlItem.get(position);

            // The fade-in runs on every bind, including the rebinds after notifyDataSetChanged.
            objnAnimation = AnimationUtils.loadAnimation(context, R.anim.intent_fade_in);
            imageDirectoryViewHolder.itemView.startAnimation(objnAnimation);

            imageDirectoryViewHolder.txvnName.setText(objnImageDirectory.getStrFileName());
            // The delete and share buttons read the path from this tag, so they act on whatever
            // item this holder was most recently bound to.
            imageDirectoryViewHolder.txvnName.setTag(objnImageDirectory.getStrFilePath());

            strContent 	= objnImageDirectory.getStrContent();
            // Example: a 60-character content string becomes its first 46 characters plus "..."
            // (49 in all); one of 46 or fewer is shown whole. The "> " prefix is added afterwards.
            if (strContent.length() > 46) {
                strContent = strContent.substring(0, 46) + "...";
            }

            // A count above two gets the folder look, and 0, 1 or 2 gets the single-image look;
            // the click handler uses the same threshold, so the icon matches what a tap opens.
            if (objnImageDirectory.getIntFileCount() > 2) {
                imageDirectoryViewHolder.lnlnMain.setBackgroundResource(R.drawable.dwb_item_image_directory);
                imageDirectoryViewHolder.imvnICON.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_gallery));
                imageDirectoryViewHolder.imvnICON.setColorFilter(ContextCompat.getColor(context, R.color.colorChineseGold), PorterDuff.Mode.SRC_ATOP);
            } else {
                imageDirectoryViewHolder.lnlnMain.setBackgroundResource(R.drawable.dwb_item_image_files);
                imageDirectoryViewHolder.imvnICON.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_image));
                imageDirectoryViewHolder.imvnICON.setColorFilter(ContextCompat.getColor(context, R.color.MelriZo), PorterDuff.Mode.SRC_ATOP);
            }

            imageDirectoryViewHolder.txvnContent.setText("> " + strContent);
            imageDirectoryViewHolder.txvnDateTime.setText(objnImageDirectory.getStrDateTime());

            imageDirectoryViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A path that is not a directory, for example one removed since the list was
                    // built, makes the tap do nothing.
                    if (new File(objnImageDirectory.getStrFilePath()).isDirectory()) {
                        if (objnImageDirectory.getIntFileCount() > 2) {
                            clsFunction.fncOpenDirectoryList(
                                    context,
                                    ImageFilesActivity.class,
                                    objnImageDirectory.getStrFilePath(),
                                    false);
                        } else {
                            File[]  	arlFilePath ;

                            // The first entry of listFiles is opened, and its order depends on the
                            // file system. An empty folder opens nothing.
                            arlFilePath = new File(objnImageDirectory.getStrFilePath()).listFiles();

                            // listFiles gives null when the path cannot be listed, so null is
                            // treated like an empty folder.
                            if (arlFilePath == null || arlFilePath.length < 1) return;

                            clsFunction.fncImageViewer(
                                    context,
                                    ImageViewerActivity.class,
                                    arlFilePath[0].getAbsolutePath());
                        }
                    }
                }
            });

            imageDirectoryViewHolder.imbnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogInterface.OnClickListener 	dialogClickListener;

                    dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            File               			objFile;

                            // Both dialog buttons share this listener; only BUTTON_POSITIVE acts,
                            // and the negative button falls through the switch so the dialog just
                            // closes.
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    objFile = new File((String)imageDirectoryViewHolder.txvnName.getTag());

                                    // Directories go through fncDeleteDirectory, anything else
                                    // through File.delete; the row is removed only when that call
                                    // reports true, otherwise the failure toast is shown and the
                                    // list stays as it is.
                                    if (objFile.isDirectory() ? fncDeleteDirectory(objFile) : objFile.delete()) {
                                        // Removing shifts every later item down by one, which can
                                        // bring an AdView to a new index; getItemViewType tests
                                        // the item's class, so row types still fit.
                                        // notifyDataSetChanged rebinds the visible rows, which
                                        // refreshes the position each listener captured.
                                        arlItem.remove(position);

                                        notifyDataSetChanged();

                                        Toast.makeText(context,
                                                context.getString(R.string.frase_remove_success),
                                                Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(context,
                                                context.getString(R.string.frase_remove_failed),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                    break;
                            }
                        }
                    };

                    AlertDialog.Builder     dialogBuilder = new AlertDialog.Builder(context);
                    dialogBuilder.setTitle(context.getResources().getString(R.string.char_ask));
                    // String.format fills the item's name into the confirmation text taken from
                    // the resource.
                    dialogBuilder.setMessage(String.format(context.getResources().getString(R.string.para_remove_ask_directory),
                            objnImageDirectory.getStrFileName()));
                    dialogBuilder.setPositiveButton(context.getResources().getString(R.string.char_yes), dialogClickListener);
                    dialogBuilder.setNegativeButton(context.getResources().getString(R.string.char_no), dialogClickListener);
                    dialogBuilder.show();
                }
            });

            imageDirectoryViewHolder.imbnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    File                                                objFile;
                    File[]                                              arlFiles;
                    ArrayList<Uri>										arlFileList;

                    objFile = new File((String)imageDirectoryViewHolder.txvnName.getTag());

                    // A directory shares its PNG files; any other path is shared as one file
                    // without checking its extension.
                    if (objFile.isDirectory()) {
                        arlFiles 		= objFile.listFiles();
                        arlFileList 	= new ArrayList<>();

                        // The loop runs from the last listed file to the first, so the URIs come
                        // out in reverse listing order: files [a.png, b.txt, c.png] give [c.png,
                        // a.png].
                        for (int intCounter = arlFiles.length - 1; intCounter >= 0; intCounter--) {
                            objFile = arlFiles[intCounter];

                            if (objFile.getName().endsWith(clsComun.strExtensionPNG)) {
                                arlFileList.add(Uri.fromFile(objFile));
                            }
                        }

                        // No PNG shares nothing, one PNG goes out as a single send, and two or
                        // more go out together as ACTION_SEND_MULTIPLE.
                        switch (arlFileList.size()) {
                            case 0:
                                break;

                            case 1:
                                // getPath of a file URI gives back the file path, which
                                // fncShareFile turns into a URI again.
                                fncShareFile(arlFileList.get(0).getPath());
                                break;

                            default:
                                fncShareMultipleFile(arlFileList);
                                break;
                        }
                    } else {
                        fncShareFile(objFile.getPath());
                    }
                }
            });
        }
    }

    /**
     * Deletes depth first, since File.delete fails on a directory that still has entries. The
     * children's results are not returned; the value is that of deleting objPath itself, which
     * comes out false while any entry remains.
     */
    private boolean fncDeleteDirectory(File objPath) {
        if(objPath.isDirectory()) {
            for(File objChild : objPath.listFiles()) {
                fncDeleteDirectory(objChild);
            }
        } else {
            return objPath.delete();
        }

        return objPath.delete();
    }

    /**
     * Called from the share handler only with two or more URIs; sends them all in one image/png
     * intent through a chooser.
     */
    private void fncShareMultipleFile(ArrayList<Uri> arlListFiles) {
        Intent									objnSharingIntent;

        checkFileUriExposure();

        objnSharingIntent = new Intent();
        objnSharingIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        objnSharingIntent.putExtra(
                Intent.EXTRA_SUBJECT,
                context.getResources().getString(R.string.para_share_image_with_you));
        objnSharingIntent.setType("image/png");
        objnSharingIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, arlListFiles);
        context.startActivity(Intent.createChooser(objnSharingIntent,
                context.getResources().getString(R.string.para_share_multiple_files)));
    }

    private void fncShareFile(String strFileName) {
        Intent                                                      objnSharingIntent;

        checkFileUriExposure();

        objnSharingIntent 			= new Intent(Intent.ACTION_SEND);
        objnSharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        objnSharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(strFileName)));
        objnSharingIntent.setType("image/png");
        context.startActivity(Intent.createChooser(objnSharingIntent, context.getResources().getString(R.string.frase_share_file)));
    }

    // Replaces the VM policy with an empty one so file:// URIs can be shared
    private static void checkFileUriExposure() {
        // detectFileUriExposure exists only from API 18 (JELLY_BEAN_MR2), so older devices skip
        // the policy change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            StrictMode.VmPolicy.Builder    	builder;

            builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
    }

    @Override
    public int getItemCount() {
        return arlItem == null ? 0 : arlItem.size();
    }

    // The list puts an ad at every ninth position, starting at zero; a deleted row moves the
    // later ones, so the type follows the item itself
    @Override
    public int getItemViewType(int position) {
        return arlItem.get(position) instanceof AdView ? AD_TYPE : FILE_TYPE;
    }

    /**
     * Holds only the inflated ad container; onBindViewHolder supplies its AdView on each bind.
     */
    public static class AdsViewHolder extends RecyclerView.ViewHolder {

        public AdsViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up each row view once when the holder is created, so rebinding only sets text, tags,
     * styles and listeners; the fields are package-private and read directly by the adapter.
     */
    public static class ImageDirectoryViewHolder extends RecyclerView.ViewHolder {
        LinearLayout										lnlnMain;
        TextView            								txvnName;
        TextView            								txvnContent;
        TextView            								txvnDateTime;
        ImageView										    imvnICON;
        ImageButton											imbnDelete;
        ImageButton											imbnShare;

        public ImageDirectoryViewHolder(View itemView) {
            super(itemView);

            lnlnMain 		= itemView.findViewById(R.id.lnlMain);
            txvnName		= itemView.findViewById(R.id.txvName);
            txvnContent 	= itemView.findViewById(R.id.txvContent);
            txvnDateTime 	= itemView.findViewById(R.id.txvDateTime);
            imvnICON		= itemView.findViewById(R.id.imvICON);
            imbnDelete		= itemView.findViewById(R.id.imbDelete);
            imbnShare		= itemView.findViewById(R.id.imbShare);
        }
    }
}
