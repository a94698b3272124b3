/*
 * Singleton provider for the main form, whose root is an RARoot when the static type is "RA" and
 * an MCeRoot otherwise. getRootModel, getRootModelClass and reset all read type, so setType must
 * run before getInstance, or before a later reset, for the choice to take effect. reset fills in
 * the author, the dates and, for RA, the redactor name from the Session. The getters then return
 * named child wrappers of root to the screens that edit them.
 */
package com.solrelia.lsmobile.apps.mce.modelprovider;

import com.solrelia.longform.helpers.FormatDate;
import com.solrelia.longform.models.Model;
import com.solrelia.longform.wrappers.ListWrapper;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.apps.mce.model.MCeRoot;
import com.solrelia.lsmobile.apps.mce.model.RARoot;
import com.solrelia.lsmobile.apps.utils.ModelProvider;
import com.solrelia.lsmobile.global.Session;

import java.util.Date;

/**
 * Singleton realising the {@link ModelProvider} for a MCe or, when the type is "RA", a RA
 */
public class MCeModelProvider extends ModelProvider {
	private static volatile MCeModelProvider instance;
    /**
     * Empty by default, so any value other than "RA", the default included, selects the MCe
     * classes. Setting it to null makes the equals checks throw NullPointerException.
     */
    private static String type = "";

    public static Boolean isInstantiated() {
        if (instance != null)
            return true;
        else
            return false;
    }

    private MCeModelProvider() {
    	reset();
	}

	public static void setType(String p_type) {
        type = p_type;
    }

    public static String getType() {
        return type;
    }

    public static MCeModelProvider getInstance() {
        if (instance == null) { 
            synchronized (MCeModelProvider.class) { 
                if (instance == null) { 
                	instance = new MCeModelProvider();
                } 
            } 
        } 
        return instance; 
    } 
    
    @Override
    protected Model getRootModel() {
        if(type.equals("RA"))
            return new RARoot();
        else
    	    return new MCeRoot();
    }
    
    @Override
    protected Class<? extends Model> getRootModelClass() {
        if(type.equals("RA"))
            return RARoot.class;
        else
            return MCeRoot.class;
    }
	
	/* initializing methods */
	/**
	 * Reset the MCe params
	 */
	@Override
	public void reset() {
		super.reset();

        // One timestamp, with its seconds trimmed, is formatted once and reused, so date, endDate
        // and eventDate all start with the same value.
        String today = FormatDate.dateToXMLDateString(FormatDate.trimSeconds(new Date()));
		
    	/* set default values */
	    ModelWrapper timestamp = getTimeStamp();
	    timestamp.getChildWrapper("authorId").set(Session.getInstance().getMatricule());
	    timestamp.getChildWrapper("date").set(today);
	    timestamp.getChildWrapper("endDate").set(today);

	    ModelWrapper information = getInformation();
        information.getChildWrapper("eventDate").set(today);
        
        // Only RA forms get a default redactor: the session's first and last names joined by a
        // single space.
        if(type.equals("RA")) {
            ModelWrapper follow = getFollow();
            follow.getChildWrapper("redactorSave").set(Session.getInstance().getFirstName() + " " + Session.getInstance().getLastName());
        }
	}

	/* getters */
    public ModelWrapper getInformation() {
		return root.getModelWrapper("informations");
	}

	public ModelWrapper getAddress() {
		return root.getModelWrapper("address");
	}

	public ListWrapper getTiers() {
		return (ListWrapper) root.getChildWrapper("thirdParties");
	}

	public ListWrapper getVehicules() {
		return (ListWrapper) root.getChildWrapper("vehicles");
	}

	public ListWrapper getAgents() {
		return (ListWrapper) root.getChildWrapper("agents");
	}

	public ListWrapper getGallery() {
		return (ListWrapper) root.getChildWrapper("gallery");
	}

	public ModelWrapper getTimeStamp() {
		return root.getModelWrapper("timestamp");
	}

	public ModelWrapper getObservations() {
		return root.getModelWrapper("observations");
	}

	public ModelWrapper getFollow() {
		return root.getModelWrapper("following");
	}

	public ModelWrapper getAgentPriseEnCharge() {
		// The operating agent sits inside the "following" wrapper, not directly under root.
		ModelWrapper follow = root.getModelWrapper("following");
		return follow.getModelWrapper("operatingAgent");
	}

    public void initSite() {
    }
}
