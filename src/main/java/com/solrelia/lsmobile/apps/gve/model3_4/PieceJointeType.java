package com.solrelia.lsmobile.apps.gve.model3_4;

import com.solrelia.longform.annotations.StringValidation;
import com.solrelia.longform.models.Model;
import com.solrelia.longform.validators.Alpha;
import com.solrelia.lsmobile.apps.gve.validators.Alpha25;
import com.solrelia.lsmobile.apps.gve.validators.Alpha60;

import org.simpleframework.xml.Attribute;

public class PieceJointeType extends Model
{

    /**
     * This field defines the filename
     */
    @StringValidation(parser=Alpha60.class, required=true)
    @Attribute(required = false)
    private String FileName;

    /**
     * This field is the category of the file
     *
    */
    @StringValidation(parser=Alpha25.class, required=true)
    @Attribute(required = false)
    private String Nature;

    /**
     * It's the SHA256 of the file.
     */
    @StringValidation(parser=Alpha.class, required=true)
    @Attribute(required = false)
    private String SHA256;

    /**
     * bytes has no annotation, so only FileName, Nature and SHA256 are written as attributes.
     */
    public byte[] bytes;

    public void setFileName(String fileName)
    {
        this.FileName = fileName;
    }


    /**
     * Nothing here checks that this hash matches bytes, so callers must set both together.
     */
    public void setSHA256(String shA256)
    {
        this.SHA256 = shA256;
    }



    public void setNature(String nature)
    {
        this.Nature = nature;
    }


    /**
     * Sets the content of the file
     *
     * @param bytes the file content
     */
    public void setBytes(byte[] bytes)
    {
        // Stores the given array reference as is.
        this.bytes = bytes;
    }


}
