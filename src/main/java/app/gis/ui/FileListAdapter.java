/*
 * Shows a list of File objects in a RecyclerView, with separate row layouts for folders and for
 * other entries. getItemViewType sorts each position into type 1 or 2, and onCreateViewHolder
 * inflates the layout for that type. onBindViewHolder fills in the name, size, icon and date for
 * the row and attaches click and long-click handlers. Every call reads the shared files list
 * directly, so that list's size and order must match what the RecyclerView was last told about.
 */
package app.gis.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldetro.app.R;

import app.ui.ClickDispatcher;
import app.ui.LongClickListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class FileListAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list is kept by reference, not copied, so getItemCount and every bind see later
     * changes to it.
     */
    public ArrayList<File> files;
    public final Context context;
    public SendFileItemHandler clickListener;


    public FileListAdapter(ArrayList<File> files, Context mContext) {
        this.files = files;
        context = mContext;

    }

    @Override
    public int getItemViewType(int position) {

        // Type 1 is any directory; everything else gets type 2, including a path that no longer
        // exists.
        int viewType;

        if (files.get(position).isDirectory()) {
            viewType = 1;
        } else {
            viewType = 2;
            if (files.get(position).isFile()) {
                viewType = 2;
            }
        }

        return viewType;
    }



    @Override
    public int getItemCount() {
        return files.size();
    }

    @NonNull
    @Override
    public FileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FileViewHolder fileViewHolder = null;

        // getItemViewType returns only 1 or 2, so each call takes one of these two cases.
        switch(viewType){
            case 1:
                //创建ViewHolder
                View view = View.inflate(context, R.layout.dirlist_item,null);
                fileViewHolder = new FileViewHolder(view);
                break;

            case 2:
                //创建ViewHolder
                View view2 = View.inflate(context, R.layout.filelist_item,null);
                fileViewHolder = new FileViewHolder(view2);
                break;
        }

        return fileViewHolder;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position){
        FileViewHolder fileViewHolder = (FileViewHolder) holder;

        TextView nameText = fileViewHolder.nameText;
        TextView sizeText = fileViewHolder.sizeText;
        ImageView fileImage = fileViewHolder.fileImage;

        switch(fileViewHolder.getItemViewType()){

            case 1:
                System.out.println("---TYPE_DIRECTORY---"+fileViewHolder.getItemViewType());
                fileImage.setImageResource(R.drawable.vector_drawable_folder);
                nameText.setText(files.get(position).getName());
                try {
                    // listFiles returns null when the folder cannot be read. The resulting
                    // NullPointerException lands in the catch below, which shows fallback text and
                    // asks the user to allow file access.
                    int itemsNum = files.get(position).listFiles().length;
                    sizeText.setText(itemsNum + " 项");
                }catch (Exception e){
                    sizeText.setText("有受限文件 项");
                    System.out.println("---访问文件夹出错:\n---"+e);
                    Toast.makeText(context,"请在你手机设置中打开文件访问权限！",Toast.LENGTH_LONG).show();
                }
                break;

            case 2:
                System.out.println("---TYPE_FILE---"+fileViewHolder.getItemViewType());

                String typeStr="";
                // The extension is the text after the last dot anywhere in the full path, matched
                // case-sensitively. So "/maps/roads.shp" gets the shp icon, while
                // "/maps/ROADS.SHP" gets the default icon. With no dot at all, the array has one
                // element and this block sets no icon.
                String fileNameStr = this.files.get(position).getPath().trim();
                String[] array = fileNameStr.split("\\.");
                if (array.length >= 2) {
                    typeStr = array[array.length - 1];
                    switch(typeStr){
                        case "dwg":
                            fileImage.setImageResource(R.drawable.vector_drawable_dwgfile);
                            break;
                        case "dxf":
                            fileImage.setImageResource(R.drawable.vector_drawable_dxffile);
                            break;
                        case "shp":
                            fileImage.setImageResource(R.drawable.vector_drawable_shpfile);
                            break;
                        case "shx":
                            fileImage.setImageResource(R.drawable.vector_drawable_shxfile);
                            break;
                        case "dbf":
                            fileImage.setImageResource(R.drawable.vector_drawable_dbffile);
                            break;
                        case "kml":
                            fileImage.setImageResource(R.drawable.vector_drawable_kmlfile);
                            break;
                        case "kmz":
                            fileImage.setImageResource(R.drawable.vector_drawable_kmzfile);
                            break;
                        case "txt":
                            fileImage.setImageResource(R.drawable.vector_drawable_txtfile);
                            break;
                        case "zip":
                            fileImage.setImageResource(R.drawable.vector_drawable_compassfile);
                            break;
                        default:
                            fileImage.setImageResource(R.drawable.vector_drawable_nullfile);//未知类型
                            break;
                    }
                }

                // Sizes up to 1024 KB are shown in KB and larger ones in MB. For example,
                // 1,572,864 bytes gives 1536.0 KB, which is over 1024, so the row reads "1.50MB".
                // String.format uses the default locale, so the decimal mark can differ between
                // devices.
                double sizeNum = files.get(position).length()/1024.0;
                if (sizeNum<=1024){
                    sizeText.setText(String.format("%.2f", sizeNum)+"KB");
                }else if(sizeNum>1024){
                    sizeText.setText(String.format("%.2f", sizeNum/1024.0)+"MB");
                }

                // lastModified is in epoch milliseconds and is formatted here in the device's
                // default time zone.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String dateStr =  sdf.format(new Date(files.get(position).lastModified()));
                fileViewHolder.timeText.setText(dateStr);
                nameText.setText(files.get(position).getName());
                break;

            default:
                break;
        }

        // Handlers are set again on every bind, replacing whatever a recycled holder had. The
        // long-click listener keeps the position as it was at bind time.
        fileViewHolder.itemView.setOnClickListener(new ClickDispatcher(15,
                this,fileViewHolder));

        fileViewHolder.itemView.setOnLongClickListener(new LongClickListener(this,
                fileViewHolder,position,3));

    }

}
