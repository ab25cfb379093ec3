/*
 * Lists files in a RecyclerView, with separate row layouts for directories and for everything
 * else. The view type from getItemViewType picks the layout in onCreateViewHolder and decides how
 * onBindViewHolder fills the row. Folder rows show a folder icon and a child count. File rows show
 * an icon chosen by extension, or an image thumbnail loaded by Glide, plus a size in KB or MB and
 * a last-modified time. Every bound row gets click and long-click listeners that carry this
 * adapter and the holder.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.raldetro.app.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class FileListAdapter2 extends RecyclerView.Adapter {
    public final Context context;
    public ArrayList<File> files;
    public PhotoOpener listener;

    public FileListAdapter2(ArrayList<File> files, Context context) {
        this.files = files;
        this.context = context;
    }

    @Override
    public final int getItemCount() {
        return files.size();
    }

    @Override
    public final int getItemViewType(int position) {
        if (files.get(position).isDirectory()) {
            return 1;
        } else {
            if (files.get(position).isFile()) {
                return 2;
            }
            return 2;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FileViewHolder2 viewHolder = null;
        View view;
        switch (viewType) {
            case 1:
                view = View.inflate(context, R.layout.dirlist_item, null);
                viewHolder = new FileViewHolder2(view);
                return viewHolder;
            case 2:
                view = View.inflate(context, R.layout.cachefilelist_item, null);
                viewHolder = new FileViewHolder2(view);
                return viewHolder;
            default:
                return viewHolder;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FileViewHolder2 filesHolder = (FileViewHolder2) holder;
        double fileSize = 0.0;
        switch (filesHolder.getItemViewType()) {
            case 1:
                System.out.println("---TYPE_DIRECTORY---" + filesHolder.getItemViewType());
                filesHolder.fileIcon.setImageResource(R.drawable.vector_drawable_folder);
                filesHolder.nameText.setText(files.get(position).getName());
                // Shows the number of direct children of the directory, followed by a unit suffix.
                filesHolder.sizeText.setText(files.get(position).listFiles().length + " 项");
                break;
            case 2:
                TextView sizeText;

                System.out.println("---TYPE_FILE---" + filesHolder.getItemViewType());
                // The extension is the text after the last dot of the whole trimmed path, matched
                // case-sensitively, e.g. "/a/b.JPG" gives "JPG" and gets the default icon, and
                // "/dir.v2/readme" gives "v2/readme".
                String[] parts = files.get(position).getPath().trim().split("\\.");
                if (parts.length >= 2) {
                    switch (parts[parts.length - 1]) {
                        case "dbf":
                            filesHolder.fileIcon.setImageResource(R.drawable.vector_drawable_dbffile);
                            break;
                        case "shp":
                            filesHolder.fileIcon.setImageResource(R.drawable.vector_drawable_shpfile);
                            break;
                        case "shx":
                            filesHolder.fileIcon.setImageResource(R.drawable.vector_drawable_shxfile);
                            break;
                        case "kmz":
                            filesHolder.fileIcon.setImageResource(R.drawable.vector_drawable_kmzfile);
                            filesHolder.fileIcon.setScaleType(ImageView.ScaleType.FIT_START);
                            break;
                        case "kml":
                            filesHolder.fileIcon.setImageResource(R.drawable.vector_drawable_kmlfile);
                            break;
                        case "jpg":
                        case "png":
                        case "jpeg":
                        case "bmp":
                            // Image files show their own content as the icon, loaded
                            // asynchronously by Glide from the path.
                            Glide.with(context).load(files.get(position).getPath().trim()).into(filesHolder.fileIcon);
                            break;
                        case "dwg":
                            filesHolder.fileIcon.setImageResource(R.drawable.vector_drawable_dwgfile);
                            break;
                        case "dxf":
                            filesHolder.fileIcon.setImageResource(R.drawable.vector_drawable_dxffile);
                            break;
                        case "txt":
                            filesHolder.fileIcon.setImageResource(R.drawable.vector_drawable_txtfile);
                            break;
                        default:
                            filesHolder.fileIcon.setImageResource(R.drawable.vector_drawable_nullfile);
                    }
                }

                // Converts bytes to KiB; up to 1024 KiB it is shown as KB, above that it is
                // divided again for MB, e.g. 2,621,440 bytes gives 2560.0 and then "2.50MB".
                fileSize = (double) files.get(position).length() / 1024.0;
                if (fileSize <= 1024.0) {
                    sizeText = filesHolder.sizeText;
                    // String.format uses the default locale, so the decimal separator can be a
                    // comma on some devices.
                    sizeText.setText(String.format("%.2f", new Object[]{fileSize}) + "KB");
                } else if (fileSize > 1024.0) {
                    sizeText = filesHolder.sizeText;
                    sizeText.setText(String.format("%.2f", new Object[]{fileSize / 1024.0}) + "MB");
                }

                // Despite the variable name, this is the last-modified time, formatted in the
                // device's default time zone.
                String fileCreatTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(files.get(position).lastModified()));
                filesHolder.timeText.setText(fileCreatTime);
                filesHolder.nameText.setText(files.get(position).getName());
                break;
        }

        // The click listener gets the holder, while the long-click listener also captures the
        // position as it was at bind time.
        filesHolder.itemView.setOnClickListener(new ClickDispatcher(3,this, filesHolder));
        filesHolder.itemView.setOnLongClickListener(new LongClickListener(this, filesHolder, position, 0));
    }
}
