/*
 * Path-or-objects container whose objects are certificate choices.
 */
package com.raltavan.ias.structures;

public class P15Certificates extends P15PathOrObjects<P15CertificateChoice> {
}
