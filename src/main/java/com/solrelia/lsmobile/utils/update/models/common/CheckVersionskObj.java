package com.solrelia.lsmobile.utils.update.models.common;

import java.util.Map;

/**
 * This class is used as a body for the checkup request
 * @see GetAdvertising
 */
public class CheckVersionskObj {
    public Map versions;
    public String uuid;
}
