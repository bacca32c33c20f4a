/*
 * Holds one image-search result as nested objects. getMatchedObject().getPerson() reaches the
 * matched Person, and either level is null when it is absent.
 */
package com.soldaro.minshbusinessvisitor.bean;

/**
 * 以图搜人的一条结果 (api/biPerson/searchWithImage)
 */
public class FaceSearchBean {
    private MatchedObjectBean matchedObject;

    public MatchedObjectBean getMatchedObject() {
        return matchedObject;
    }

    public static class MatchedObjectBean {
        private Person person;

        public Person getPerson() {
            return person;
        }
    }
}
