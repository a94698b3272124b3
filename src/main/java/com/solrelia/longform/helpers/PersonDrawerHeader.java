/*
 * Holds the name, matricule, job, optional picture bytes and a linked flag of the person shown in
 * a drawer header. The picture constructors pass through the five-argument one and then store the
 * bytes; fields are package-private, so same-package code can change them without the getters.
 */
package com.solrelia.longform.helpers;

public class PersonDrawerHeader {

    String lastname;
    String firstname;
    String matricule;
    String job;
    byte[] rawPicture;
    boolean linked = false;

    /***
     * Objet contenant les information à afficher dans l'en-tête du Drawer, indiquant la personne connectée
     */
    public PersonDrawerHeader(String lastname, String firstname, String matricule, String job) {
        // Leaves linked false and the picture null.
        super();
        this.lastname = lastname;
        this.firstname = firstname;
        this.matricule = matricule;
        this.job = job;
    }

    public PersonDrawerHeader(String lastname, String firstname, String matricule, String job, boolean linked) {
        this.lastname = lastname;
        this.firstname = firstname;
        this.matricule = matricule;
        this.job = job;
        this.linked = linked;
    }

    public PersonDrawerHeader(String lastname, String firstname, String matricule, String job, byte[] picture) {
        // The linked flag is fixed at false here.
        this(lastname, firstname, matricule, job, false);
        this.rawPicture = picture;
    }

    public PersonDrawerHeader(String lastname, String firstname, String matricule, String job, boolean linked, byte[] picture) {
        this(lastname, firstname, matricule, job, linked);
        this.rawPicture = picture;
    }

    public String getLastName() {
        return lastname;
    }
    public String getFirstname() {
        return firstname;
    }
    public String getMatricule() {
        return matricule;
    }
    public String getJob() {
        return job;
    }
    /**
     * Returns the stored array itself, so a caller's changes to it show in this object.
     */
    public byte[] getPicture() { return rawPicture; }
    public boolean getLinked() { return linked; }
}
