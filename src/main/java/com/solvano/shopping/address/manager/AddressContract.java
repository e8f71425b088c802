/*
 * Declares what an address screen may ask of its presenter: load the user's addresses, save or
 * edit one, delete one, mark a default, or switch an order to a given address.
 */
package com.solvano.shopping.address.manager;

import com.solvano.lib.base.BaseView;
import com.solvano.lib.base.LifecyclePresenter;
import com.solvano.shopping.entites.Address;

/**
 * Contract between address screens and their presenter. View adds nothing beyond BaseView.
 */
public interface AddressContract {

    interface View extends BaseView<Presenter> {
    }

    interface Presenter extends LifecyclePresenter {
        void loadAddresses();

        void updateOrderAddress(Address address);

        void deleteAddress(String id);

        /**
         * Every field, the default flag included, travels as a String and is copied into the
         * request as given.
         */
        void saveAddress(String province, String city, String district, String towns, String address, String postcode, String name, String telephone, String isDefault);

        void updateAddress(String id, String province, String city, String district, String towns, String address, String postcode, String name, String telephone, String isDefault);
        void setDefaultAddress(String id);
    }
}
