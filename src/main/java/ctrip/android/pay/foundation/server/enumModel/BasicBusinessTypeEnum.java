/*
 * Maps each business type constant to the int sent to the server through getValue, with NULL
 * carrying -1. The values are all distinct but do not follow declaration order, so ordinal()
 * cannot replace getValue(): TrainInternational is ordinal 5 but value 41.
 */
package ctrip.android.pay.foundation.server.enumModel;

/**
 * Server type BasicBusinessType, values as the request fields' format lists them.
 */
public enum BasicBusinessTypeEnum {
    NULL(-1),
    Global(0),
    Flight(1),
    Hotel(3),
    Train(4),
    TrainInternational(41),
    MarketTrain(42),
    Vacation(5),
    insurance(51),
    District(6),
    Ticket(7),
    LocalActivity(71),
    Car(8),
    Package(9),
    Tour(10),
    Group(11),
    SSH(12),
    SHX(121),
    Liner(13),
    Bus(14),
    AirportBus(141),
    PackageInternational(15),
    SECKill(18),
    FlightDistribution(181),
    HotelDistribution(182),
    GroupDistribution(183),
    TicketDistribution(184),
    HH(19),
    packageInternationalSDP(151),
    FlightInland(101),
    FlightInternational(102),
    HotelInland(301),
    HotelInternational(302),
    HotelXH(303),
    Wallet(888),
    TourLocal(1001),
    TourGroup(1002),
    Retail(1003),
    TravelTicket(2001),
    LYSC(2002),
    CrowdFunding(2003),
    SelectedMerchant(3001),
    Golf(4001),
    NewGolf(4002),
    TravelShopping(5001),
    TravelShoppingCrossBorder(5002);

    /**
     * Set once by the constructor and only read through getValue.
     */
    private int value;

    BasicBusinessTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
