/*
 * Upload field that sends a maximum file size, a count-display flag and an upload-prompt flag in
 * the editor map and defaults to a column span of 4. The maximum size is kept as a string and
 * falls back to "20" when set empty.
 */
package kd.bos.nocode.ext.metadata.form.control;

import java.util.Map;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.util.StringUtils;

public class NoCodeUploadFieldAp extends NoCodeFieldAp {

	private static final long serialVersionUID = -8730106138794109606L;

	/**
	 * Fallback used both as the initial size and whenever the setter gets an empty value.
	 */
	private final String DEFAULT_FILE_MAX_SIZE="20";

    /**
     * Read through the overridden getter, so the parent's createEditor sends 4 unless it is set.
     */
    private int columnSpan=4;

    private String fileMaxSize = DEFAULT_FILE_MAX_SIZE;

    private boolean displayCount=true;

    private boolean uploadPrompt=true;

    protected Map<String, Object> createEditor(){
        Map<String, Object> editor=super.createEditor();
        // The size goes out as the stored string, e.g. "20", not as a number.
        editor.put("fileMaxSize",this.getFileMaxSize());
        editor.put("displayCount",this.getDisplayCount());
        editor.put("uploadPrompt",this.getUploadPrompt());
        return editor;

    }

    @SimplePropertyAttribute(name = "DisplayCount")
    @DefaultValueAttribute("true")
    public boolean getDisplayCount() {
        return displayCount;
    }

    public void setDisplayCount(boolean displayCount) {
        this.displayCount = displayCount;
    }

    @SimplePropertyAttribute(name = "UploadPrompt")
    @DefaultValueAttribute("true")
    public boolean getUploadPrompt() {
        return uploadPrompt;
    }

    public void setUploadPrompt(boolean uploadPrompt) {
        this.uploadPrompt = uploadPrompt;
    }

    @SimplePropertyAttribute(name = "FileMaxSize")
    @DefaultValueAttribute("20")
    public String getFileMaxSize() {
        return fileMaxSize;
    }

    public void setFileMaxSize(String fileMaxSize) {
        // A null or empty argument restores the default, so setFileMaxSize("") leaves "20" and
        // setFileMaxSize("50") stores "50"; no numeric check is made.
        if(StringUtils.isNotEmpty(fileMaxSize)) {
            this.fileMaxSize = fileMaxSize;
        }
        else {this.fileMaxSize=DEFAULT_FILE_MAX_SIZE;}
    }

    @Override
    @SimplePropertyAttribute(name = "ColumnSpan")
    @DefaultValueAttribute("4")
    public int getColumnSpan() {
        return columnSpan;
    }

    @Override
    public void setColumnSpan(int columnSpan) {
        this.columnSpan = columnSpan;
    }
}
