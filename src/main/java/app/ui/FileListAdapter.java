/*
 * Binds a list of File objects to a RecyclerView, giving directories and other entries separate
 * row layouts chosen by view type. getItemViewType picks the type, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills in the name, icon, item count or size and date, then
 * attaches click and long-click handlers. Callers change the shared files list through setFiles
 * and removeItem.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.raldetro.app.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class FileListAdapter extends RecyclerView.Adapter {
    /**
     * View type values: getItemViewType returns them, and onCreateViewHolder and onBindViewHolder
     * branch on them.
     */
    static final int DIR = 1;//文件夹
    static final int FILE = 2;//文件
    public ArrayList files;
    public FileItemCallback listener;
    public final Context context;

    public FileListAdapter(ArrayList files, Context context) {
        this.files = files;
        this.context = context;
    }

    /**
     * Tells the RecyclerView about the removal at index i, then drops that entry from the list; an
     * out-of-range index throws inside the try and is only printed to standard output.
     */
    public final void removeItem(int i) {
        notifyItemRemoved(i);
        try {
            files.remove(i);
        } catch (Exception e) {
            System.out.println("错误：" + e);
        }

    }

    /**
     * Keeps the passed list itself as the backing data, not a copy, and redraws every row.
     */
    public final void setFiles(ArrayList ls) {
        files = ls;
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return this.files.size();
    }

    @Override
    public final int getItemViewType(int i) {
        int fileType = 0;
        // Directories get 1; every other entry, including a path that no longer exists, gets 2.
        if (((File) this.files.get(i)).isDirectory()) {
            fileType = 1;
        } else {
            ((File) this.files.get(i)).isFile();
            fileType = 2;
        }
        return fileType;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int pos) {
        FileViewHolder fileViewHolder = (FileViewHolder) viewHolder;
        int type = fileViewHolder.getItemViewType();
        TextView fileName = fileViewHolder.fileName;
        TextView fileSize = fileViewHolder.fileSize;
        ImageView fileImage = fileViewHolder.fileImage;
        if (type == FileListAdapter.DIR) {
            fileImage.setImageResource(R.drawable.vector_drawable_folder);
            fileName.setText(((File) this.files.get(pos)).getName());
            try {
                // listFiles returns null when the folder cannot be read, so the length access
                // throws and the catch shows the restricted-files text and a permission toast.
                fileSize.setText(((File) this.files.get(pos)).listFiles().length + " 项");
            } catch (Exception e) {
                fileSize.setText("有受限文件" + " 项");
                System.out.println("---访问文件夹出错:\n---" + e);
                Toast.makeText(context, "请在你手机设置中打开文件访问权限！", Toast.LENGTH_LONG).show();
            }

        } else if (type == FileListAdapter.FILE) {
            // The extension is the text after the last dot in the full path, e.g. /sd/a.dxf gives
            // dxf; matching is case-sensitive, so A.DXF gets the default icon, and a path with no
            // dot splits into one piece and also gets the default icon.
            String[] split = ((File) this.files.get(pos)).getPath().trim().split("\\.");
            if (split.length >= 2) {
                switch (split[split.length - 1]) {
                    case "dxf":
                        fileImage.setImageResource(R.drawable.vector_drawable_dxffile);
                        break;
                    case "dwg":
                        fileImage.setImageResource(R.drawable.vector_drawable_dwgfile);
                        break;
                    case "dbf":
                        fileImage.setImageResource(R.drawable.vector_drawable_dbffile);
                        break;
                    case "zip":
                        fileImage.setImageResource(R.drawable.vector_drawable_compassfile);
                        break;
                    case "txt":
                        fileImage.setImageResource(R.drawable.vector_drawable_txtfile);
                        break;
                    case "shx":
                        fileImage.setImageResource(R.drawable.vector_drawable_shxfile);
                        break;
                    case "shp":
                        fileImage.setImageResource(R.drawable.vector_drawable_shpfile);
                        break;
                    case "kml":
                        fileImage.setImageResource(R.drawable.vector_drawable_kmlfile);
                        break;
                    case "kmz":
                        fileImage.setImageResource(R.drawable.vector_drawable_kmzfile);
                        break;
                    default:
                        fileImage.setImageResource(R.drawable.vector_drawable_nullfile);
                }
            } else {
                fileImage.setImageResource(R.drawable.vector_drawable_nullfile);
            }
            // Sizes up to 1024 KB are shown in KB, larger ones in MB: 1536 bytes gives 1.50KB,
            // while 2097152 bytes gives 2048 KB and then 2.00MB.
            double unit2 = ((File) this.files.get(pos)).length() / 1024.0D;
            if (unit2 <= 1024.0D) {
                fileSize.setText(String.format("%.2f", unit2) + "KB");
            } else if (unit2 > 1024.0D) {
                unit2 /= 1024.0D;
                fileSize.setText(String.format("%.2f", unit2) + "MB");
            }

            // lastModified is in epoch milliseconds and is formatted in the device's default time
            // zone; only file rows set the time view.
            SimpleDateFormat ymdFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String ymd = ymdFormat.format(new Date(((File) this.files.get(pos)).lastModified()));
            fileViewHolder.fileCreateTime.setText(ymd);
            fileName.setText(((File) this.files.get(pos)).getName());
        }

        // Handlers are rebuilt on every bind because a recycled holder may now show a different
        // entry; the long-click handler captures pos as it was at bind time.
        fileViewHolder.itemView.setOnClickListener(new ClickDispatcher(4, this, fileViewHolder));
        fileViewHolder.itemView.setOnLongClickListener(new LongClickListener(this, fileViewHolder, pos, 1));//长按事件
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        FileViewHolder fileViewHolder = null;
        // Type values other than 1 and 2 would leave the holder null, but getItemViewType only
        // ever produces those two.
        if (type == 1) {
            View view = View.inflate(context, R.layout.dirlist_item, null);
            fileViewHolder = new FileViewHolder(view);
        } else if (type == FileListAdapter.FILE) {
            View view = View.inflate(context, R.layout.filelist_item, null);
            fileViewHolder = new FileViewHolder(view);
        }
        return fileViewHolder;
    }
}
