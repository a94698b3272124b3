/*
 * Groups attachments already present and attachments to add as two inline lists. Each entry is
 * serialized as a repeated PieceJointePresente or PieceJointeAAjouter element with no wrapper
 * element.
 */
package com.solrelia.lsmobile.apps.gve.model3_4;

import com.solrelia.longform.annotations.ListValidation;
import com.solrelia.longform.models.Model;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Order;

@Order (
        elements = {
                "PieceJointePresente", // Optional element
                "PieceJointeAAjouter" // Optional element
        }
)
public class PiecesJointesType extends Model
{
    @ListValidation(required = false)
    @ElementList(entry="PieceJointePresente", inline=true, required=false)
    private List<PieceJointeType> PieceJointePresente= new ArrayList<>();

    @ListValidation(required = false)
    @ElementList(entry="PieceJointeAAjouter", inline=true, required=false)
    private List<PieceJointeAAjouterType> PieceJointeAAjouter= new ArrayList<>();

    // Returns the field itself, so entries callers add to it are what gets serialized.
    public List<PieceJointeType> getPieceJointePresente()
    {
        return PieceJointePresente;
    }


}
