/*
 * Groups up to three axle measurements and two inter-axle spacings, each a MesureInfractionType,
 * serialized in the listed order. Only EssieuX is required by form validation, though XML reading
 * accepts every element being absent.
 */
package com.solrelia.lsmobile.apps.gve.model3_4;

import com.solrelia.longform.annotations.ModelValidation;
import com.solrelia.longform.models.Model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;

@Order (
        elements = {
                "EssieuX",
                "EssieuY",
                "EssieuZ",
                "EntraxeEssieux1",
                "EntraxeEssieux2"
        }
)
public class MesuresGroupeEssieuxType extends Model
{
    // xml structure of this object is :
    // - EssieuX is at least present

    @ModelValidation(required = true)
    @Element(required = false)
    MesureInfractionType EssieuX;

    @ModelValidation(required = false)
    @Element(required = false)
    MesureInfractionType EssieuY;

    @ModelValidation(required = false)
    @Element(required = false)
    MesureInfractionType EssieuZ;

    @ModelValidation(required = false)
    @Element(required = false)
    MesureInfractionType EntraxeEssieux1;

    @ModelValidation(required = false)
    @Element(required = false)
    MesureInfractionType EntraxeEssieux2;
}
