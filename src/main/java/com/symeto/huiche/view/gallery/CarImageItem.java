package com.symeto.huiche.view.gallery;

/**
 * One picture of a car, by its URL.
 */
public class CarImageItem {

    private String imageUrl;

    public CarImageItem(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
