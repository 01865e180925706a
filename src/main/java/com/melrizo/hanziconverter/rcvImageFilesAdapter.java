/*
 * Binds a mixed list of AdView banners and objImageFiles entries to RecyclerView rows, picking the
 * row kind from each item's class. Ad rows reattach the shared AdView to the recycled container
 * and request a new ad. File rows show name, shortened content and date, and keep the path in the
 * name view's tag for the delete and share buttons. Tapping a row opens that file in the image
 * viewer. Delete removes it from disk and from the shared list after confirmation, and share sends
 * one or several file URIs through a chooser.
 */
package com.melrizo.hanziconverter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists single image files with an AdView at every index that is a multiple of nine. The list
 * holds AdView and objImageFiles items; each row's type follows its item, so the casts in
 * onBindViewHolder still hold after a row is deleted.
 */
public class rcvImageFilesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to load resources and animations, build dialogs and toasts, and start the viewer and
     * share activities.
     */
    private Context								context;
    /**
     * The caller's own list, kept without copying, so a delete here changes the caller's list too;
     * getItemCount treats null as empty.
     */
    private ArrayList<Object> 					arlItem;

    /**
     * AD_TYPE and FILE_TYPE are what getItemViewType returns; the create and bind methods only
     * test for FILE_TYPE, so any other value becomes an ad row.
     */
    private static final int 							AD_TYPE 				= 0;
    private static final int 							FILE_TYPE 				= 1;

    public rcvImageFilesAdapter(Context _context, ArrayList<Object>	_arlItem) {
        context 	= _context;
        arlItem 	= _arlItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The ad layout is an empty container; the AdView comes from the list during binding.
        if (viewType != FILE_TYPE) {
            View itemView = LayoutInflater.from(
                    viewGroup.getContext()).inflate(R.layout.item_recyclerview_admob,
                    viewGroup,
                    false);

            return new AdsViewHolder(itemView);
        } else {
            View layoutView = LayoutInflater.from(
                    viewGroup.getContext()).inflate(R.layout.item_image_files,
                    viewGroup,
                    false);

            return new ImageFilesViewHolder(layoutView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Same class test as getItemViewType, so the holder cast matches the holder made for this
        // type.
        if (getItemViewType(position) != FILE_TYPE) {
            AdsViewHolder myHolder = (AdsViewHolder) holder;

            AdView	objAdView = (AdView) arlItem.get(position);

            final ViewGroup layoutAdsMain   = (ViewGroup)myHolder.itemView;

            // A recycled container may still hold an earlier AdView; clearing it keeps one banner
            // per ad row.
            if (layoutAdsMain.getChildCount() > 0) {
                layoutAdsMain.removeAllViews();
            }

            // addView throws IllegalStateException for a child that already has a parent, so the
            // AdView is detached from any row that held it before.
            if (objAdView.getParent() != null) {
                ViewGroup	parent					= (ViewGroup)objAdView.getParent();

                parent.removeView(objAdView);
            }

            layoutAdsMain.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));

            // Every bind sends a fresh ad request, so a banner is reloaded whenever its row is
            // bound again.
            objAdView.loadAd(new AdRequest.Builder().build());
            layoutAdsMain.addView(objAdView);
        } else {
            final ImageFilesViewHolder 							imageFilesViewHolder;

            final objImageFiles 								objnImageFiles;
            Animation 											objnAnimation;

            String 												strContent;

            imageFilesViewHolder 	= (ImageFilesViewHolder)holder;
            objnImageFiles 		= (objImageFiles) arlItem.get(position);

            // The fade-in plays on every bind, also on the rebinds that follow a delete.
            objnAnimation = AnimationUtils.loadAnimation(context, R.anim.intent_fade_in);
            imageFilesViewHolder.itemView.startAnimation(objnAnimation);

            imageFilesViewHolder.txvnName.setText(objnImageFiles.getStrFileName());
            // Delete and share read the path back from this tag, so they follow the item this
            // holder was last bound to.
            imageFilesViewHolder.txvnName.setTag(objnImageFiles.getStrFilePath());

            strContent 	= objnImageFiles.getStrContent();
            // Example: 50 characters of content show as the first 46 plus "..."; 46 or fewer show
            // whole, after the "> " prefix.
            if (strContent.length() > 46) {
                strContent = strContent.substring(0, 46) + "...";
            }

            imageFilesViewHolder.txvnContent.setText("> " + strContent);
            imageFilesViewHolder.txvnDateTime.setText(objnImageFiles.getStrDateTime());

            imageFilesViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    File	objFile;

                    objFile = new File(objnImageFiles.getStrFilePath());
                    // Only a path that is not a directory is opened; a directory path makes the
                    // tap do nothing.
                    if (!objFile.isDirectory()) {
                        clsFunction.fncImageViewer(context,
                                ImageViewerActivity.class,
                                objFile.getAbsolutePath());
                    }
                }
            });

            imageFilesViewHolder.imbnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogInterface.OnClickListener 	dialogClickListener;

                    dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            File               			objFile;

                            // Yes and No share this listener; only BUTTON_POSITIVE deletes, and No
                            // just closes the dialog.
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    objFile = new File((String)imageFilesViewHolder.txvnName.getTag());

                                    // The row is dropped only when the delete reports true; on
                                    // false the failure toast shows and the list is untouched.
                                    if (objFile.isDirectory() ? fncDeleteDirectory(objFile) : objFile.delete()) {
                                        // Later items move down one index, possibly moving an
                                        // AdView; since getItemViewType checks the item's class,
                                        // rows keep their right type, and notifyDataSetChanged
                                        // rebinds visible rows so each listener gets its new
                                        // position.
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
                    // Inserts the file name into the file-removal question from the resource.
                    dialogBuilder.setMessage(String.format(context.getResources().getString(R.string.para_remove_ask_file),
                            objnImageFiles.getStrFileName()));
                    dialogBuilder.setPositiveButton(context.getResources().getString(R.string.char_yes), dialogClickListener);
                    dialogBuilder.setNegativeButton(context.getResources().getString(R.string.char_no), dialogClickListener);
                    dialogBuilder.show();
                }
            });

            imageFilesViewHolder.imbnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    File                                                objFile;
                    File[]                                              arlFiles;
                    ArrayList<Uri>										arlFileList;

                    objFile = new File((String)imageFilesViewHolder.txvnName.getTag());

                    // A directory path shares its PNG files; a plain file is shared directly with
                    // no extension check.
                    if (objFile.isDirectory()) {
                        arlFiles 		= objFile.listFiles();
                        arlFileList 	= new ArrayList<>();

                        // Walking from the last entry to the first reverses listing order: [a.png,
                        // b.txt, c.png] yields [c.png, a.png].
                        for (int intCounter = arlFiles.length - 1; intCounter >= 0; intCounter--) {
                            objFile = arlFiles[intCounter];

                            if (objFile.getName().endsWith(clsComun.strExtensionPNG)) {
                                arlFileList.add(Uri.fromFile(objFile));
                            }
                        }

                        // Zero PNGs share nothing, one is sent alone, and two or more go out
                        // together in one multiple-file intent.
                        switch (arlFileList.size()) {
                            case 0:
                                break;

                            case 1:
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
     * Empties a directory before deleting it, since File.delete fails on a non-empty directory;
     * only the result for objPath itself is returned, which is false while any entry remains.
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
     * Reached only with two or more URIs; all are sent in one image/png intent through a chooser.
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
        // detectFileUriExposure is only available from API 18 (JELLY_BEAN_MR2), so earlier
        // versions leave the policy as is.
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
     * Only wraps the ad container; the AdView is added to it during binding.
     */
    public static class AdsViewHolder extends RecyclerView.ViewHolder {

        public AdsViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Finds each row view once at creation so rebinding only sets text, tags and listeners; the
     * adapter reads these package-private fields directly.
     */
    public static class ImageFilesViewHolder extends RecyclerView.ViewHolder {
        TextView            								txvnName;
        TextView            								txvnContent;
        TextView            								txvnDateTime;
        ImageView										    imvnICON;
        ImageButton											imbnDelete;
        ImageButton											imbnShare;

        public ImageFilesViewHolder(View itemView) {
            super(itemView);

            txvnName		= itemView.findViewById(R.id.txvName);
            txvnContent 	= itemView.findViewById(R.id.txvContent);
            txvnDateTime 	= itemView.findViewById(R.id.txvDateTime);
            imvnICON		= itemView.findViewById(R.id.imvICON);
            imbnDelete		= itemView.findViewById(R.id.imbDelete);
            imbnShare		= itemView.findViewById(R.id.imbShare);
        }
    }
}
