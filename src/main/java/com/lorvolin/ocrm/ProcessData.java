/*
 * Holds the state of one capture process: its id, image bytes and file path, crop and scan JSON
 * inputs and process ids, cropping area, scan result, photo flag and document side. The creation
 * time is stored as a timestamp that renewTimestamp can refresh. loadPictureToData and
 * saveDataToPicture copy bytes between m_file_path and m_picture_data, so the path must be set
 * before either is called. init resets the per-image fields and keeps the id, timestamp, path,
 * JSON inputs and process ids.
 */
package com.lorvolin.ocrm;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

public class ProcessData {
    /**
     * Public and also returned by getProcessDataId. It is set only from the constructor argument.
     */
    public int m_id = 0;
    public byte[] m_picture_data = null;
    private int m_rotate_angle = 0;
    /**
     * Milliseconds since the epoch, taken from Date.getTime.
     */
    private long m_timestamp = 0;
    private String m_file_path = "";
    private String m_crop_input_json = "";
    private String m_scan_input_json = "";
    private long m_crop_process_id = 0;
    private long m_scan_process_id = 0;
    private CroppingArea m_cropping_area = null;
    private String m_scan_result = "";
    private boolean m_is_photo = true;
    private String m_document_side = PictureTaker.DocumentSideFront;

    public ProcessData(int protocol_id)
    {
        m_id = protocol_id;
        Date d = new Date();
        m_timestamp = d.getTime();
    }
    public String getFilePath() { return m_file_path; }
    public void setFilePath(String val) { m_file_path = val; }
    public String getCropInputJson() { return m_crop_input_json; }
    public void setCropInputJson(String val) { m_crop_input_json = val; }
    public String getScanInputJson() { return m_scan_input_json; }
    public void setScanInputJson(String val) { m_scan_input_json = val; }
    public String getScanResult() { return m_scan_result; }
    public void setScanResult(String val) { m_scan_result = val; }
    public long getCropProcessId() { return m_crop_process_id; }
    public void setCropProcessId(long val) { m_crop_process_id = val; }
    public long getScanProcessId() { return m_scan_process_id; }
    public void setScanProcessId(long val) { m_scan_process_id = val; }
    public CroppingArea getCroppingArea() { return m_cropping_area; }
    public void setCroppingArea(CroppingArea cr) {
        m_cropping_area = cr;
    }
    public int getRotateAngle() { return m_rotate_angle; }
    public void setRotateAngle(int angle) { m_rotate_angle = angle; }
    public boolean isPhoto() { return m_is_photo; }
    public void setIsPhoto(boolean val) { m_is_photo = val; }
    public int getProcessDataId() { return m_id; }
    public long getTimestamp() { return m_timestamp; }
    public void renewTimestamp() {
        Date d = new Date();
        m_timestamp = d.getTime();
    }
    public String getDocumentSide() { return m_document_side; }
    /**
     * Any value not equal to the DocumentSideBack constant, including null, is stored as front, so
     * the field is never null.
     */
    public void setDocumentSide(String doc_side) {
        if (PictureTaker.DocumentSideBack.equals(doc_side))
            m_document_side = PictureTaker.DocumentSideBack;
        else
            m_document_side = PictureTaker.DocumentSideFront;
    }

    /**
     * Leaves m_id, m_timestamp, m_file_path, both JSON inputs and both process ids unchanged.
     */
    public void init()
    {
        m_rotate_angle = 0;
        m_cropping_area = null;
        m_picture_data = null;
        m_scan_result = "";
        m_is_photo = true;
        m_document_side = PictureTaker.DocumentSideFront;
    }

    /**
     * With an empty path it does nothing, and m_picture_data keeps its old value. The file is read
     * in 1024-byte chunks. A missing file leaves the data unchanged. An IOException while reading
     * still stores the bytes read up to that point.
     */
    public void loadPictureToData() {
        if (!m_file_path.isEmpty()) {
            try {
                FileInputStream fileInputStream = new FileInputStream(m_file_path);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] b = new byte[1024];
                int bytesRead = 0;
                try {
                    while ((bytesRead = fileInputStream.read(b)) != -1) {
                        bos.write(b, 0, bytesRead);
                    }
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                m_picture_data = bos.toByteArray();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the whole array to m_file_path and replaces any earlier content. IO errors are only
     * printed, and the finally block closes the stream whether or not the write succeeded.
     */
    public void saveDataToPicture()
    {
        OutputStream os = null;
        try {
            os = new FileOutputStream(new File(m_file_path));
            os.write(m_picture_data);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
